/*
 * Serializable support message record; senderId and createdAt may be null or absent when decoded,
 * and all other fields are required.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class SupportMessage(
    val id: String,
    val conversationId: String,
    val senderType: String,
    val senderId: String? = null,
    val contentType: String,
    val content: String,
    val createdAt: String? = null,
)
