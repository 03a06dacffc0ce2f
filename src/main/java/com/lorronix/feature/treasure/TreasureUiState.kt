/*
 * Immutable snapshot of the treasure screen: the loaded treasure types and treasures, plus an
 * optional selected category.
 */
package com.lorronix.feature.treasure

import com.lorronix.core.network.api.TreasureType
import com.lorronix.core.network.api.UserTreasure

/**
 * Unlike the support chat state, this starts with isLoading false, empty lists and a null
 * selectedCategory.
 */
data class TreasureUiState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val types: List<TreasureType> = emptyList(),
    val treasures: List<UserTreasure> = emptyList(),
    val selectedCategory: String? = null
)
