/*
 * Access and refresh tokens returned by auth calls, with the user's id and phone.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class AuthTokens(
    val accessToken: String,
    val refreshToken: String,
    val userId: String,
    val phone: String
)
