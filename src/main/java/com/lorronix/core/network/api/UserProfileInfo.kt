/*
 * Carries a user's profile fields as a serializable value in which every field may be null.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * The null defaults let decoding succeed when a field is missing from the input.
 */
@Serializable
data class UserProfileInfo(
    val nickname: String? = null,
    val hasSelectedSkin: Boolean? = null,
    val selectedSkinId: String? = null,
    val selectedSkinAssetKey: String? = null,
    val selectedSkinName: String? = null,
    val withdrawAddress: String? = null
)
