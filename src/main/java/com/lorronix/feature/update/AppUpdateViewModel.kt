/*
 * Drives downloading an app update APK and exposes its progress as UI state. The optional release
 * and its dismissal pass straight through to the coordinator. downloadAndPrepare resets the state,
 * feeds each progress callback into it, and ends with either the downloaded file or an error
 * message.
 */
package com.lorronix.feature.update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.api.AppReleaseInfo
import com.lorronix.core.update.AppApkDownloader
import com.lorronix.core.update.AppUpdateCoordinator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AppUpdateViewModel @Inject constructor(
    private val apkDownloader: AppApkDownloader,
    private val appUpdateCoordinator: AppUpdateCoordinator,
) : ViewModel() {

    private val _uiState = MutableStateFlow(AppUpdateUiState())
    val uiState: StateFlow<AppUpdateUiState> = _uiState.asStateFlow()

    val optionalRelease: StateFlow<AppReleaseInfo?> = appUpdateCoordinator.optionalRelease

    fun dismissOptional() {
        appUpdateCoordinator.dismissOptional()
    }

    /**
     * A blank or whitespace-only download URL sets an error at once and launches no coroutine.
     */
    fun downloadAndPrepare(release: AppReleaseInfo) {
        val url = release.downloadUrl.trim()
        if (url.isBlank()) {
            _uiState.update { it.copy(downloadError = "下载地址未配置") }
            return
        }
        // The reset clears any earlier file and error, so a retry starts again from progress 0.
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    downloading = true,
                    downloadProgress = 0f,
                    downloadError = null,
                    downloadedApk = null,
                )
            }
            // runCatching routes any thrown exception to onFailure, where progress keeps its last
            // reported value.
            runCatching {
                apkDownloader.download(url) { progress ->
                    _uiState.update { it.copy(downloadProgress = progress) }
                }
            }.onSuccess { file ->
                _uiState.update {
                    // Progress is set to 1 on success, whatever value the last callback reported.
                    it.copy(
                        downloading = false,
                        downloadProgress = 1f,
                        downloadedApk = file,
                    )
                }
            }.onFailure { e ->
                _uiState.update {
                    it.copy(
                        downloading = false,
                        downloadError = e.message ?: "下载失败",
                    )
                }
            }
        }
    }

    fun clearDownloadError() {
        _uiState.update { it.copy(downloadError = null) }
    }
}
