/*
 * Immutable snapshot of the game screen: loading, error text, round data, selected page and result
 * flag.
 */
package com.lorronix.feature.game

import com.lorronix.core.network.api.GameRoundDetail

data class GameUiState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val round: GameRoundDetail? = null,
    val currentPage: Int = 0,
    val resultReady: Boolean = false,
)
