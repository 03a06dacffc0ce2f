/*
 * Serializable request body whose nickname and withdrawAddress are both optional, defaulting to
 * null.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class UpdateProfileRequest(
    val nickname: String? = null,
    val withdrawAddress: String? = null,
)
