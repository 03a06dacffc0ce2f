/*
 * Serializable body pairing a phone and SMS code with a new password.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class ForgotPasswordRequest(
    val phone: String,
    val newPassword: String,
    val smsCode: String
)
