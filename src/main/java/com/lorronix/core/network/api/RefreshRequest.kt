/*
 * Serializable data class holding one refresh token string as its only property.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class RefreshRequest(val refreshToken: String)
