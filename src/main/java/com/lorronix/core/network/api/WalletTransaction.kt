/*
 * Describes one wallet entry; only id is required and other fields default to null.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class WalletTransaction(
    val id: String,
    val type: String? = null,
    val amount: String? = null,
    val balanceAfter: String? = null,
    val createdAt: String? = null,
    val remark: String? = null
)
