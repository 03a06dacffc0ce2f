package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * 玩家当前参与状态的 facts。
 */
@Serializable
data class ParticipationRecovery(
    val inRoom: Boolean = false,
    val roomId: String? = null,
    val roomStatus: String? = null,
    val participantStatus: String? = null,
    val roundId: String? = null,
    val roundStatus: String? = null,
    val entryGold: String? = null,
    val configName: String? = null,
)
