/*
 * Holds the fund-details transaction list as a StateFlow and fills it page by page from
 * WalletApi.listTransactions. Construction calls loadInitial, which replaces the list with page 1;
 * loadMore appends the next page. Both compute hasMore by comparing the response's page with
 * totalPages. Both set errorMessage from either an unsuccessful response or a thrown exception.
 */
package com.lorronix.feature.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.api.WalletApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FundDetailsViewModel @Inject constructor(
    private val walletApi: WalletApi,
) : ViewModel() {

    private val _uiState = MutableStateFlow(FundDetailsUiState())
    val uiState: StateFlow<FundDetailsUiState> = _uiState.asStateFlow()

    init {
        loadInitial()
    }

    fun loadInitial() {
        viewModelScope.launch {
            // Page is reset to 1 before the request; unlike loadMore there is no guard, so
            // repeated calls can run concurrently.
            _uiState.update { it.copy(isLoading = true, errorMessage = null, page = 1) }
            // runCatching sends any exception from the call to onFailure, which only clears
            // isLoading and sets the message.
            runCatching {
                val res = walletApi.listTransactions(page = 1, pageSize = PAGE_SIZE)
                val pageData = res.data
                val items = pageData?.items.orEmpty()
                // Page 1 of 3 gives true; missing data gives 1 < 1, which is false.
                val hasMore = (pageData?.page ?: 1) < (pageData?.totalPages ?: 1)
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        transactions = items,
                        page = 1,
                        hasMore = hasMore,
                        errorMessage = if (!res.isSuccess) res.message.ifBlank { "加载失败" } else null,
                    )
                }
            }
                .onFailure { e ->
                    _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "网络错误") }
                }
        }
    }

    fun loadMore() {
        val state = _uiState.value
        // The guard reads a snapshot before launching, so calls are dropped while either load is
        // running or after the last page.
        if (state.isLoading || state.isLoadingMore || !state.hasMore) return
        viewModelScope.launch {
            val nextPage = state.page + 1
            _uiState.update { it.copy(isLoadingMore = true, errorMessage = null) }
            runCatching {
                val res = walletApi.listTransactions(page = nextPage, pageSize = PAGE_SIZE)
                val pageData = res.data
                val items = pageData?.items.orEmpty()
                // Fallbacks to nextPage make missing data yield false; page 2 of 2 also gives
                // false.
                val hasMore = (pageData?.page ?: nextPage) < (pageData?.totalPages ?: nextPage)
                // The page advances and items are appended even when the response is unsuccessful;
                // items is then usually empty.
                _uiState.update {
                    it.copy(
                        isLoadingMore = false,
                        transactions = it.transactions + items,
                        page = nextPage,
                        hasMore = hasMore,
                        errorMessage = if (!res.isSuccess) res.message.ifBlank { "加载失败" } else null,
                    )
                }
            }
                .onFailure { e ->
                    _uiState.update { it.copy(isLoadingMore = false, errorMessage = e.message ?: "网络错误") }
                }
        }
    }

    companion object {
        /**
         * This is shared by both requests.
         */
        private const val PAGE_SIZE = 30
    }
}
