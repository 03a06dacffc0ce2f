package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/** 游戏结局信息 */
@Serializable
data class GameResultDto(
    val winnerCount: Int? = null,
    val loserUserId: String? = null,
    val loserSeatIndex: Int? = null,
    val totalReward: String? = null,
    val resultHash: String? = null,
    val fairCodeSum: String? = null,
)
