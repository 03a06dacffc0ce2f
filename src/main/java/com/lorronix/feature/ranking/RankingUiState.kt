package com.lorronix.feature.ranking

import com.lorronix.core.network.api.RankingEntry

/** Ranking UI state. */
data class RankingUiState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val period: RankingPeriod = RankingPeriod.TOTAL,
    val entries: List<RankingEntry> = emptyList(),
)
