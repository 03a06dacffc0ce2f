/*
 * Holds a wallet's balance and frozen amounts as optional strings, defaulting to null.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class UserWalletInfo(
    val balance: String? = null,
    val frozen: String? = null,
)
