/*
 * Holds the About screen's loading flag, fetched content and error text, plus a fixed version
 * label.
 */
package com.lorronix.feature.profile

import com.lorronix.core.network.api.AboutPageContent

data class AboutUiState(
    val isLoading: Boolean = true,
    val content: AboutPageContent? = null,
    val errorMessage: String? = null,
) {
    val versionLabel: String
        get() = "版本 1.0.36（36）"
}
