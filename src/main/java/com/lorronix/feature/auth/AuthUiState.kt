package com.lorronix.feature.auth

/**
 * Immutable state for the login, SMS-sending and password-reset forms. The defaults describe an
 * idle form with no error, destination or reset result.
 */
data class AuthUiState(
    val isLoading: Boolean = false,
    val smsSending: Boolean = false,
    val errorMessage: String? = null,
    val postLoginDestination: PostLoginDestination? = null,
    val passwordResetSuccess: Boolean = false,
    val resetPhone: String? = null,
    val resetPassword: String? = null,
    val forgotPasswordLoading: Boolean = false,
    val forgotPasswordError: String? = null
)
