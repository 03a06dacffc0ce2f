/*
 * Fund-details screen state with separate first-load and load-more flags; page starts at 1.
 */
package com.lorronix.feature.wallet

import com.lorronix.core.network.api.WalletTransaction

data class FundDetailsUiState(
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val errorMessage: String? = null,
    val transactions: List<WalletTransaction> = emptyList(),
    val page: Int = 1,
    val hasMore: Boolean = false,
)
