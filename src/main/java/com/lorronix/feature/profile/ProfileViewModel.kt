package com.lorronix.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.api.InsuranceApi
import com.lorronix.core.network.api.SupportApi
import com.lorronix.core.network.api.UpdateProfileRequest
import com.lorronix.core.network.api.UserApi
import com.lorronix.core.session.UserSessionCoordinator
import com.lorronix.feature.insurance.hasAnyActiveInsurance
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val userApi: UserApi,
    private val supportApi: SupportApi,
    private val insuranceApi: InsuranceApi,
    private val sessionCoordinator: UserSessionCoordinator,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    private var loadJob: Job? = null

    /**
     * Loads at once, because AccountSecurityRoute reads the phone without calling anything.
     */
    init {
        load()
    }

    /** Called on every ON_RESUME; the first resume finds the init load still running. */
    fun refreshOnResume() {
        load()
    }

    private fun load() {
        // A load already in flight brings the same data, so a second one is not started.
        if (loadJob?.isActive == true) return
        loadJob = viewModelScope.launch {
            // The spinner shows only while no profile is known; later refreshes keep the page.
            _uiState.update { it.copy(isLoading = it.profile == null, errorMessage = null) }
            try {
                val response = userApi.getProfile()
                if (!response.isSuccess || response.data == null) {
                    _uiState.update {
                        it.copy(isLoading = false, errorMessage = response.message.ifBlank { "加载资料失败" })
                    }
                    return@launch
                }
                _uiState.update { it.copy(isLoading = false, profile = response.data) }
            } catch (e: Throwable) {
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "网络错误") }
                return@launch
            }
            // The unread count and the insurance badge are extras: a failure keeps the old value.
            runCatching { supportApi.unreadCount() }.getOrNull()
                ?.takeIf { it.isSuccess }?.data
                ?.let { unread -> _uiState.update { it.copy(supportUnreadCount = unread.unreadCount) } }
            runCatching { insuranceApi.myPolicies() }.getOrNull()
                ?.takeIf { it.isSuccess }?.data
                ?.let { policies -> _uiState.update { it.copy(hasActiveInsurance = hasAnyActiveInsurance(policies)) } }
        }
    }

    /**
     * Sends the address as typed. On success the dialog closes through addressUpdated.
     */
    fun updateWithdrawAddress(address: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, errorMessage = null) }
            try {
                val response = userApi.updateProfile(UpdateProfileRequest(withdrawAddress = address))
                val info = response.data
                if (!response.isSuccess || info == null) {
                    _uiState.update {
                        it.copy(isSaving = false, errorMessage = response.message.ifBlank { "保存提现地址失败" })
                    }
                    return@launch
                }
                _uiState.update {
                    it.copy(isSaving = false, profile = it.profile?.copy(profile = info), addressUpdated = true)
                }
            } catch (e: Throwable) {
                _uiState.update { it.copy(isSaving = false, errorMessage = e.message ?: "网络错误") }
            }
        }
    }

    fun clearAddressUpdated() {
        _uiState.update { it.copy(addressUpdated = false) }
    }

    /**
     * Clears the session first; logoutComplete then sends the screen to login.
     */
    fun logout() {
        viewModelScope.launch {
            sessionCoordinator.onLogout()
            _uiState.update { it.copy(logoutComplete = true) }
        }
    }
}
