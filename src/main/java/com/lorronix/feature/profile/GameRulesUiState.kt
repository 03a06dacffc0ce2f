/*
 * Holds the rules screen's loading flag and the fetched app config.
 */
package com.lorronix.feature.profile

import com.lorronix.core.network.api.AppConfig

data class GameRulesUiState(
    val isLoading: Boolean = false,
    val config: AppConfig? = null,
)
