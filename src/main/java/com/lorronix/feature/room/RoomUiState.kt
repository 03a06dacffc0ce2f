/*
 * Holds the room screen state as one immutable value and derives two join checks from it: whether
 * the wallet balance is below the room's entry gold, and whether a limited play quota is used up.
 */
package com.lorronix.feature.room

import com.lorronix.core.network.api.JoinRoomResult
import com.lorronix.core.network.api.PlayQuotaInfo
import com.lorronix.core.network.api.RoomDetail

data class RoomUiState(
    val isLoading: Boolean = false,
    val isJoining: Boolean = false,
    val errorMessage: String? = null,
    val room: RoomDetail? = null,
    val joinResult: JoinRoomResult? = null,
    val activeRoundId: String? = null,
    /** 用户钱包余额。 */
    val walletBalance: String? = null,
    /** 当前选中的皮肤素材 Key。 */
    val selectedSkinAssetKey: String? = null,
    /** 当前选中的皮肤名称。 */
    val selectedSkinName: String? = null,
    /** 游玩次数配额信息。 */
    val playQuota: PlayQuotaInfo? = null,
) {
    /** 余额是否不足以参与该房间。 */
    fun hasInsufficientBalance(): Boolean {
        // Unparsable or missing amounts give false, so joining is not blocked; for example balance
        // "10.5" against entry "20" gives true.
        val balance = walletBalance?.toDoubleOrNull() ?: return false
        val entry = room?.entryGold?.toDoubleOrNull() ?: return false
        return balance < entry
    }

    /** 游玩配额是否已耗尽（非无限时）。 */
    fun hasNoPlayQuotaRemaining(): Boolean {
        val pq = playQuota ?: return false
        // A null unlimited flag counts as limited.
        if (pq.unlimited == true) return false
        val remaining = pq.remaining
        // A null remaining count means not exhausted.
        return remaining != null && remaining <= 0
    }
}
