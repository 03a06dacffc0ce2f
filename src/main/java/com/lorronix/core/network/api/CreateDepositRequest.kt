/*
 * Serializable request body holding a single deposit amount as a Double.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class CreateDepositRequest(
    val usdtAmount: Double,
)
