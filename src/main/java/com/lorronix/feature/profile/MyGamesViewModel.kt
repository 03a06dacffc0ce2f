/*
 * Loads the user's game records page by page from the API and exposes them as one StateFlow of
 * MyGamesUiState. Construction starts a first-page refresh, and later load calls append the next
 * page. Every call sets a loading flag before the request and clears it on success, API error or
 * thrown exception; that flag also turns away overlapping calls.
 */
package com.lorronix.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.api.GameApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MyGamesViewModel @Inject constructor(
    private val gameApi: GameApi
) : ViewModel() {

    private val _uiState = MutableStateFlow(MyGamesUiState())
    val uiState: StateFlow<MyGamesUiState> = _uiState.asStateFlow()

    init {
        load(refresh = true)
    }

    fun load(refresh: Boolean = false) {
        // A call made while any load runs is dropped, not queued, so a refresh during load-more is
        // ignored.
        if (_uiState.value.isLoading || _uiState.value.isLoadingMore) return
        val nextPage = if (refresh) 1 else _uiState.value.page + 1
        // Refresh ignores hasMore, while load-more stops once hasMore is false, its initial value
        // until the first page arrives.
        if (!refresh && !_uiState.value.hasMore) return

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = refresh, isLoadingMore = !refresh, errorMessage = null) }
            try {
                // Page size is fixed at 20.
                val response = gameApi.myGames(nextPage, 20)
                // Items, page and hasMore stay unchanged here, so a later load-more asks for the
                // same page again.
                if (!response.isSuccess || response.data == null) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isLoadingMore = false,
                            errorMessage = response.message.ifBlank { "加载游戏记录失败" }
                        )
                    }
                    return@launch
                }

                val data = response.data!!
                // Example: with 20 items held, page 2 brings 15 with total 35, giving 35 items and
                // hasMore false.
                val nextItems = if (refresh) data.items else _uiState.value.items + data.items
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        items = nextItems,
                        page = nextPage,
                        hasMore = nextItems.size < data.total
                    )
                }
            } catch (e: Throwable) {
                // Clearing both flags here keeps the guard from blocking later calls, and the
                // loaded items are kept.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        errorMessage = e.message ?: "网络错误"
                    )
                }
            }
        }
    }
}
