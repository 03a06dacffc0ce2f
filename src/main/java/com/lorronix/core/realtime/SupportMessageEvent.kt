/*
 * Holds one support message; only senderId and createdAt may be null, defaulting to null.
 */
package com.lorronix.core.realtime

data class SupportMessageEvent(
    val id: String,
    val conversationId: String,
    val senderType: String,
    val senderId: String? = null,
    val contentType: String,
    val content: String,
    val createdAt: String? = null,
)
