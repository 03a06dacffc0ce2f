/*
 * Immutable profile-screen state: loading and saving flags, an error message, one-off result flags
 * and the loaded profile.
 */
package com.lorronix.feature.profile

import com.lorronix.core.network.api.UserProfile

data class ProfileUiState(
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val errorMessage: String? = null,
    val profile: UserProfile? = null,
    val supportUnreadCount: Int = 0,
    val logoutComplete: Boolean = false,
    val addressUpdated: Boolean = false,
    val hasActiveInsurance: Boolean = false,
) {
    // What ProfileScreen reads, taken from the loaded profile.
    val currentInsured: Boolean get() = hasActiveInsurance
    /**
     * Derived getters are not data-class properties, so copy() and equals() ignore them; these
     * return null until a profile with a nested profile is loaded.
     */
    val currentSkinAssetKey: String? get() = profile?.profile?.selectedSkinAssetKey
    val currentSkinName: String? get() = profile?.profile?.selectedSkinName
    val profilePhone: String? get() = profile?.phone
    val fairCode: String? get() = profile?.fairCode
    val settingsSaving: Boolean get() = isSaving
}
