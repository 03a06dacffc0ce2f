/*
 * Holds one deposit order as decoded by kotlinx.serialization, and every field defaults to null,
 * so JSON that lacks a key still decodes.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * Amounts and timestamps stay as strings, so callers must parse them before doing arithmetic or
 * comparing them.
 */
@Serializable
data class DepositOrder(
    val orderNo: String? = null,
    val usdtAmount: String? = null,
    val goldAmount: String? = null,
    val status: String? = null,
    val payAddress: String? = null,
    val qrImageUrl: String? = null,
    val proofImageUrl: String? = null,
    val network: String? = null,
    val createdAt: String? = null,
)
