/*
 * Runs the login, registration, SMS-code and password-reset flows and reports their progress
 * through one AuthUiState flow. Each action trims its inputs and validates them on the caller's
 * thread. It writes the first error to state and returns before any coroutine starts. Only valid
 * input reaches a viewModelScope coroutine, which raises a loading flag, calls AuthApi, and folds
 * success, rejected responses and thrown errors back into state. Login and registration store the
 * returned tokens, notify UserSessionCoordinator, and then ask UserApi for the profile to pick a
 * post-login destination. Login and registration errors go to errorMessage and password-reset
 * errors go to forgotPasswordError, so each screen's messages stay apart.
 */
package com.lorronix.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.datastore.TokenStore
import com.lorronix.core.network.ApiErrorParser
import com.lorronix.core.network.api.AuthApi
import com.lorronix.core.network.api.ForgotPasswordRequest
import com.lorronix.core.network.api.LoginRequest
import com.lorronix.core.network.api.RegisterRequest
import com.lorronix.core.network.api.SendSmsRequest
import com.lorronix.core.network.api.UserApi
import com.lorronix.core.session.UserSessionCoordinator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authApi: AuthApi,
    private val userApi: UserApi,
    private val tokenStore: TokenStore,
    private val sessionCoordinator: UserSessionCoordinator,
) : ViewModel() {

    /**
     * Every change goes through MutableStateFlow.update, which applies each copy atomically to the
     * latest value, so coroutines finishing at different times do not overwrite each other's
     * fields.
     */
    private val _uiState = MutableStateFlow(AuthUiState())
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    /**
     * The callback runs later, inside the coroutine, and only when saved credentials exist; a null
     * result means onLoaded is never invoked.
     */
    fun loadSavedLoginCredentials(onLoaded: (TokenStore.SavedLoginCredentials) -> Unit) {
        viewModelScope.launch {
            tokenStore.getSavedLoginCredentials()?.let(onLoaded)
        }
    }

    fun login(phone: String, password: String, rememberPassword: Boolean) {
        // Trimming happens before validation, so the request and the stored phone carry exactly
        // the text that was checked; for example " abc " is validated and sent as "abc".
        val normalizedPhone = phone.trim()
        val normalizedPassword = password.trim()
        // The phone is checked before the password and the first failure returns early, so at most
        // one message is shown and no request is made.
        val phoneError = validateLoginPhone(normalizedPhone)
        if (phoneError != null) {
            _uiState.update { it.copy(errorMessage = phoneError) }
            return
        }
        val passwordError = validateLoginPassword(normalizedPassword)
        if (passwordError != null) {
            _uiState.update { it.copy(errorMessage = passwordError) }
            return
        }

        viewModelScope.launch {
            // Setting isLoading and clearing errorMessage in one update removes a stale message
            // from an earlier attempt as the spinner appears.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // runCatching wraps only the network call, so a thrown request error goes to
            // onFailure, whose text comes from ApiErrorParser.
            runCatching {
                authApi.login(LoginRequest(phone = normalizedPhone, password = normalizedPassword))
            }.onSuccess { response ->
                response.data
                    ?.takeIf { response.isSuccess }
                    ?.let { tokens ->
                        tokenStore.saveTokens(
                            accessToken = tokens.accessToken,
                            refreshToken = tokens.refreshToken,
                            userId = tokens.userId,
                        )
                        // Only the phone and the rememberPassword flag are passed here, not the
                        // password; registration does not make this call.
                        tokenStore.saveLoginCredentials(normalizedPhone, rememberPassword)
                        // Tokens are saved before the coordinator is notified and before the
                        // profile lookup, so getProfile runs after the new tokens are stored.
                        sessionCoordinator.onLoginSuccess()
                        val destination = resolvePostLoginDestination()
                        // postLoginDestination is set in the same update that clears isLoading, so
                        // observers never see loading finished without a destination.
                        _uiState.update { it.copy(isLoading = false, errorMessage = null, postLoginDestination = destination) }
                    } ?: _uiState.update {
                    // This branch is reached when isSuccess is false or data is null; a blank
                    // server message is replaced by a fixed login-failure text.
                    it.copy(
                        isLoading = false,
                        errorMessage = response.message.ifBlank { "登录失败" },
                    )
                }
            }.onFailure { throwable ->
                _uiState.update {
                    // isLoading is cleared on the failure path too, so the screen is never left in
                    // a loading state after an exception.
                    it.copy(isLoading = false, errorMessage = ApiErrorParser.parseMessage(throwable))
                }
            }
        }
    }

    fun sendSmsCode(
        phone: String,
        scene: SmsScene,
        onSuccess: () -> Unit,
    ) {
        val normalizedPhone = phone.trim()
        // Registration and password reset use different phone validators, and their errors go to
        // different fields: REGISTER uses errorMessage and FORGOT_PASSWORD uses
        // forgotPasswordError.
        val phoneError = when (scene) {
            SmsScene.REGISTER -> validateRegisterPhone(normalizedPhone)
            SmsScene.FORGOT_PASSWORD -> validateLoginPhone(normalizedPhone)
        }
        if (phoneError != null) {
            when (scene) {
                SmsScene.REGISTER -> _uiState.update { it.copy(errorMessage = phoneError) }
                SmsScene.FORGOT_PASSWORD -> _uiState.update { it.copy(forgotPasswordError = phoneError) }
            }
            return
        }

        viewModelScope.launch {
            _uiState.update {
                when (scene) {
                    // Only the error field of the active scene is cleared, so a message on the
                    // other screen survives an SMS request here.
                    SmsScene.REGISTER -> it.copy(smsSending = true, errorMessage = null)
                    SmsScene.FORGOT_PASSWORD -> it.copy(smsSending = true, forgotPasswordError = null)
                }
            }
            runCatching {
                // The scene's apiValue is sent with the phone so the server can tell which flow
                // the code is for.
                authApi.sendSmsCode(
                    SendSmsRequest(
                        phone = normalizedPhone,
                        scene = scene.apiValue,
                    )
                )
            }.onSuccess { response ->
                if (response.isSuccess) {
                    // smsSending is cleared before onSuccess runs, so the callback sees sending
                    // as finished. onSuccess is never called for a rejected response or a thrown
                    // error.
                    _uiState.update { it.copy(smsSending = false) }
                    onSuccess()
                } else {
                    // A rejected response with a blank message falls back to a fixed send-failure
                    // text, written to the same scene-specific field used for validation errors.
                    val message = response.message.ifBlank { "验证码发送失败" }
                    when (scene) {
                        SmsScene.REGISTER -> _uiState.update {
                            it.copy(smsSending = false, errorMessage = message)
                        }
                        SmsScene.FORGOT_PASSWORD -> _uiState.update {
                            it.copy(smsSending = false, forgotPasswordError = message)
                        }
                    }
                }
            }.onFailure { throwable ->
                val message = ApiErrorParser.parseMessage(throwable)
                when (scene) {
                    SmsScene.REGISTER -> _uiState.update {
                        it.copy(smsSending = false, errorMessage = message)
                    }
                    SmsScene.FORGOT_PASSWORD -> _uiState.update {
                        it.copy(smsSending = false, forgotPasswordError = message)
                    }
                }
            }
        }
    }

    fun register(phone: String, password: String, inviteCode: String, smsCode: String) {
        val normalizedPhone = phone.trim()
        val normalizedPassword = password.trim()
        val normalizedInviteCode = inviteCode.trim()
        val normalizedSmsCode = smsCode.trim()

        // The checks run in the order phone, password, invite code, then SMS code; only the first
        // failure is reported.
        val phoneError = validateRegisterPhone(normalizedPhone)
        if (phoneError != null) {
            _uiState.update { it.copy(errorMessage = phoneError) }
            return
        }
        val passwordError = validateRegisterPassword(normalizedPassword)
        if (passwordError != null) {
            _uiState.update { it.copy(errorMessage = passwordError) }
            return
        }
        val inviteError = validateInviteCode(normalizedInviteCode)
        if (inviteError != null) {
            _uiState.update { it.copy(errorMessage = inviteError) }
            return
        }
        val smsError = validateSmsCode(normalizedSmsCode)
        if (smsError != null) {
            _uiState.update { it.copy(errorMessage = smsError) }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            runCatching {
                authApi.register(
                    RegisterRequest(
                        phone = normalizedPhone,
                        password = normalizedPassword,
                        inviteCode = normalizedInviteCode,
                        smsCode = normalizedSmsCode,
                    )
                )
            }.onSuccess { response ->
                response.data
                    ?.takeIf { response.isSuccess }
                    ?.let { tokens ->
                        tokenStore.saveTokens(
                            accessToken = tokens.accessToken,
                            refreshToken = tokens.refreshToken,
                            userId = tokens.userId,
                        )
                        // Registration follows the same token, session and destination sequence as
                        // login, except that it does not save login credentials.
                        sessionCoordinator.onLoginSuccess()
                        val destination = resolvePostLoginDestination()
                        _uiState.update { it.copy(isLoading = false, errorMessage = null, postLoginDestination = destination) }
                    } ?: _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = response.message.ifBlank { "注册失败" },
                    )
                }
            }.onFailure { throwable ->
                _uiState.update {
                    it.copy(isLoading = false, errorMessage = ApiErrorParser.parseMessage(throwable))
                }
            }
        }
    }

    // Users who have not picked a skin yet go to skin selection; any failure falls back to home.
    private suspend fun resolvePostLoginDestination(): PostLoginDestination {
        // Only an explicit false for hasSelectedSkin leads to SKIN_SELECT. A failed response, a
        // null data or profile (null == false is false), or true all give HOME, and a thrown error
        // is turned into HOME by getOrDefault.
        return runCatching { userApi.getProfile() }
            .mapCatching { response ->
                if (response.isSuccess && response.data?.profile?.hasSelectedSkin == false) {
                    PostLoginDestination.SKIN_SELECT
                } else {
                    PostLoginDestination.HOME
                }
            }
            .getOrDefault(PostLoginDestination.HOME)
    }

    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    /**
     * These setters let the screen post its own message into the same fields that network results
     * use, so the next action's clear or error replaces it.
     */
    fun showError(message: String) {
        _uiState.update { it.copy(errorMessage = message) }
    }

    fun clearForgotPasswordError() {
        _uiState.update { it.copy(forgotPasswordError = null) }
    }

    fun showForgotPasswordError(message: String) {
        _uiState.update { it.copy(forgotPasswordError = message) }
    }

    fun forgotPassword(phone: String, newPassword: String, smsCode: String) {
        val normalizedPhone = phone.trim()
        val normalizedNewPassword = newPassword.trim()
        val normalizedSmsCode = smsCode.trim()

        // Password reset uses one combined validator for all three fields, which returns an error
        // message or null.
        val validationError = validateForgotPassword(
            phone = normalizedPhone,
            newPassword = normalizedNewPassword,
            smsCode = normalizedSmsCode,
        )
        if (validationError != null) {
            // A validation failure leaves any previous reset result as it is; those fields are
            // reset only once a request is launched.
            _uiState.update { it.copy(forgotPasswordError = validationError) }
            return
        }

        viewModelScope.launch {
            // The previous reset result is cleared before the request, so observers see
            // passwordResetSuccess go from false to true again for this attempt.
            _uiState.update {
                it.copy(
                    passwordResetSuccess = false,
                    resetPhone = null,
                    resetPassword = null,
                    forgotPasswordLoading = true,
                    forgotPasswordError = null,
                )
            }
            runCatching {
                authApi.forgotPassword(
                    ForgotPasswordRequest(
                        phone = normalizedPhone,
                        newPassword = normalizedNewPassword,
                        smsCode = normalizedSmsCode,
                    )
                )
            }.onSuccess { response ->
                if (response.isSuccess) {
                    // The trimmed phone and new password are kept in state on success so the
                    // screen can reuse them. They stay until clearPasswordResetSuccess runs or the
                    // next request clears them.
                    _uiState.update {
                        it.copy(
                            passwordResetSuccess = true,
                            resetPhone = normalizedPhone,
                            resetPassword = normalizedNewPassword,
                            forgotPasswordLoading = false,
                            forgotPasswordError = null,
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            forgotPasswordLoading = false,
                            forgotPasswordError = response.message.ifBlank { "重置密码失败" },
                        )
                    }
                }
            }.onFailure { throwable ->
                _uiState.update {
                    // Thrown errors clear forgotPasswordLoading and use forgotPasswordError,
                    // leaving errorMessage for the login and registration screens untouched.
                    it.copy(forgotPasswordLoading = false, forgotPasswordError = ApiErrorParser.parseMessage(throwable))
                }
            }
        }
    }

    /**
     * Resets the three reset-result fields together; the loading flag and forgotPasswordError are
     * left as they are.
     */
    fun clearPasswordResetSuccess() {
        _uiState.update {
            it.copy(
                passwordResetSuccess = false,
                resetPhone = null,
                resetPassword = null,
            )
        }
    }
}
