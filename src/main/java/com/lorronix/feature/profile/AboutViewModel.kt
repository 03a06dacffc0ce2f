/*
 * Loads About page content from the config API when the view model is created, and again on each
 * load call, and exposes it as a single state flow. Each load clears the old error and sets
 * loading. It then either stores the server content or, on any failure, records a message and puts
 * in built-in content, so content is non-null once a load finishes.
 */
package com.lorronix.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.api.AboutPageContent
import com.lorronix.core.network.api.AppConfigApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AboutViewModel @Inject constructor(
    private val appConfigApi: AppConfigApi,
) : ViewModel() {

    private val _uiState = MutableStateFlow(AboutUiState())
    val uiState: StateFlow<AboutUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            runCatching {
                val response = appConfigApi.getAboutPage()
                // A success status with null data also counts as failure, and a blank server
                // message becomes the default text.
                if (!response.isSuccess || response.data == null) {
                    error(response.message.ifBlank { "加载失败" })
                }
                response.data
            }.onSuccess { content ->
                _uiState.update {
                    it.copy(isLoading = false, content = content)
                }
            }.onFailure { error ->
                _uiState.update {
                    // The built-in content is set together with the error message, so the screen
                    // has text to show even when loading failed.
                    it.copy(
                        isLoading = false,
                        errorMessage = error.message ?: "加载失败",
                        content = AboutPageContent(
                            title = "寻宝鼠",
                            body = "寻宝鼠是一款百镜寻宝互动游戏应用。",
                            website = "https://treasure-app.example",
                        ),
                    )
                }
            }
        }
    }
}
