/*
 * Serializable data holder of four optional values, each null when missing from decoded input.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawConfig(
    val network: String? = null,
    val feeRate: Double? = null,
    val minGold: Double? = null,
    val exchangeRate: Double? = null,
)
