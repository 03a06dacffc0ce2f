/*
 * Deserialized balance, frozen and available amounts, each an optional string defaulting to null.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class WalletBalance(
    val balance: String? = null,
    val frozen: String? = null,
    val available: String? = null,
)
