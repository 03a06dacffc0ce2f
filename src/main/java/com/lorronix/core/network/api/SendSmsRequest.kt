/*
 * Serializable body that pairs a phone number with a scene for an SMS send request.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class SendSmsRequest(val phone: String, val scene: String)
