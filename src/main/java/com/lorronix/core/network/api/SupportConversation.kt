/*
 * Serializable support conversation record; if status or unreadForUser is missing when decoded,
 * they default to OPEN and zero.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class SupportConversation(
    val id: String,
    val userId: String,
    val status: String = "OPEN",
    val unreadForUser: Int = 0,
)
