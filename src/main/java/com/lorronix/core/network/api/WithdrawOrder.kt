/*
 * Describes one withdrawal order that kotlinx.serialization converts to and from its serialized
 * form.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * Only orderNo is required when decoding, and any other field that is absent becomes null.
 */
@Serializable
data class WithdrawOrder(
    val orderNo: String,
    val goldAmount: String? = null,
    val usdtAmount: String? = null,
    val status: String? = null,
    val address: String? = null,
    val createdAt: String? = null,
)
