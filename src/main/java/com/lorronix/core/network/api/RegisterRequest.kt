/*
 * Serializable holder for phone, password, invite code and SMS code strings.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    val phone: String,
    val password: String,
    val inviteCode: String,
    val smsCode: String,
)
