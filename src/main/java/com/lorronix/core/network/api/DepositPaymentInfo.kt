/*
 * Serializable value whose five fields all default to null, so any of those keys may be absent
 * when decoding.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class DepositPaymentInfo(
    val address: String? = null,
    val qrImageUrl: String? = null,
    val network: String? = null,
    val minUsdt: Double? = null,
    val exchangeRate: Double? = null,
)
