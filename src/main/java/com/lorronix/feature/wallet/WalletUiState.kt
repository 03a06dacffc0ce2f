/*
 * Immutable wallet screen snapshot: loading flags, error text, balance and transactions, all
 * defaulting to empty or false.
 */
package com.lorronix.feature.wallet

import com.lorronix.core.network.api.WalletBalance
import com.lorronix.core.network.api.WalletTransaction

data class WalletUiState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val errorMessage: String? = null,
    val balance: WalletBalance? = null,
    val transactions: List<WalletTransaction> = emptyList(),
)
