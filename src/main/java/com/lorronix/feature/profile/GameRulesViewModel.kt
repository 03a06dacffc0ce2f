/*
 * Fetches the app config when the view model is created, and again on each load call, and exposes
 * it through a single state flow. Unlike the About screen, it keeps no error message: a failure
 * only clears the loading flag.
 */
package com.lorronix.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.api.AppConfigApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class GameRulesViewModel @Inject constructor(
    private val appConfigApi: AppConfigApi,
) : ViewModel() {

    private val _uiState = MutableStateFlow(GameRulesUiState())
    val uiState: StateFlow<GameRulesUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // The state starts with loading false, so the flag only turns on here, once the fetch
            // is under way.
            _uiState.update { it.copy(isLoading = true) }
            runCatching { appConfigApi.getAppConfig() }
                .onSuccess { response ->
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            config = if (response.isSuccess) response.data else null,
                        )
                    }
                }
                .onFailure {
                    _uiState.update { it.copy(isLoading = false) }
                }
        }
    }
}
