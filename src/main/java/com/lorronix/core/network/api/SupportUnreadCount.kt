/*
 * Serializable payload holding an unread count that defaults to zero when absent.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class SupportUnreadCount(
    val unreadCount: Int = 0,
)
