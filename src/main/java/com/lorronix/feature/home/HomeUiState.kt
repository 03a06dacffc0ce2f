/*
 * Immutable home screen state, replaced wholesale via copy: load flags, error text, room cards,
 * profile fields, and the user's active room and round.
 */
package com.lorronix.feature.home

data class HomeUiState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val errorMessage: String? = null,
    val items: List<ConfigRoomItem> = emptyList(),
    val nickname: String? = null,
    val balance: String? = null,
    val selectedSkinAssetKey: String? = null,
    val selectedSkinName: String? = null,
    val activeRoomId: String? = null,
    val activeRoundId: String? = null,
)
