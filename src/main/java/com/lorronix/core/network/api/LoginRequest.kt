/*
 * Serializable login body whose phone and password are both required non-null strings.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val phone: String,
    val password: String
)
