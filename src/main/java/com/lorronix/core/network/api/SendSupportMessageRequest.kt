/*
 * Serializable body for a support message, pairing a content type with its content.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class SendSupportMessageRequest(val contentType: String, val content: String)
