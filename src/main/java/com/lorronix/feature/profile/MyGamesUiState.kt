/*
 * Holds paged game-record screen state: initial and load-more flags, last loaded page, error text,
 * remaining-pages flag.
 */
package com.lorronix.feature.profile

import com.lorronix.core.network.api.MyGameRecord

data class MyGamesUiState(
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val errorMessage: String? = null,
    val items: List<MyGameRecord> = emptyList(),
    val page: Int = 1,
    val hasMore: Boolean = false
)
