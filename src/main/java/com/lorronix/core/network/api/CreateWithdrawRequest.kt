/*
 * Serializable request body with an amount and an optional address that is null when omitted.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class CreateWithdrawRequest(
    val goldAmount: Double,
    val address: String? = null,
)
