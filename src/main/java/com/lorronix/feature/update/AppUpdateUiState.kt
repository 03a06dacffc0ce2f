/*
 * Holds the download status of an app update APK for display.
 */
package com.lorronix.feature.update

import java.io.File

data class AppUpdateUiState(
    val downloading: Boolean = false,
    val downloadProgress: Float? = null,
    val downloadError: String? = null,
    val downloadedApk: File? = null,
)
