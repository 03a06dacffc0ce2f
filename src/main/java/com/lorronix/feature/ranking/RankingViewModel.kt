/*
 * Fetches ranking entries for a period from RankingApi and publishes them as a read-only
 * StateFlow. Construction loads TOTAL and each setPeriod starts another load, so loads can
 * overlap; only the load whose period is still current may apply its reply.
 */
package com.lorronix.feature.ranking

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.api.RankingApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RankingViewModel @Inject constructor(
    private val rankingApi: RankingApi,
) : ViewModel() {

    private val _uiState = MutableStateFlow(RankingUiState())
    val uiState: StateFlow<RankingUiState> = _uiState.asStateFlow()

    init {
        load(RankingPeriod.TOTAL)
    }

    fun setPeriod(period: RankingPeriod) {
        load(period)
    }

    private fun load(period: RankingPeriod) {
        viewModelScope.launch {
            // Recording the period first is what lets the checks below spot a stale reply.
            _uiState.update { it.copy(isLoading = true, errorMessage = null, period = period) }
            runCatching {
                val response = rankingApi.listRankings(period.apiValue)
                // A reply for a period the user has since left is dropped, so it cannot replace the
                // newer period's entries.
                if (_uiState.value.period != period) return@launch
                if (response.isSuccess) {
                    // A successful reply with null data shows an empty list.
                    _uiState.update { it.copy(isLoading = false, entries = response.data ?: emptyList()) }
                } else {
                    // A blank server message falls back to a fixed error text.
                    _uiState.update { it.copy(isLoading = false, errorMessage = response.message.ifBlank { "加载排行榜失败" }) }
                }
            }
                .onFailure { e ->
                    if (_uiState.value.period == period) {
                        // Thrown errors are likewise dropped once their period is stale.
                        _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "网络错误") }
                    }
                }
        }
    }
}
