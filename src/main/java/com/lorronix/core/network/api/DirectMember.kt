/*
 * Serializable value where decoding requires userId, while the other three fields default to null
 * when absent.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class DirectMember(
    val userId: String,
    val nickname: String? = null,
    val phone: String? = null,
    val joinedAt: String? = null,
)
