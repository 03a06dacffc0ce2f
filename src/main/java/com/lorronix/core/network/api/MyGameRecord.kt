package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * 单条游戏记录。
 *
 * kind 区分记录类型；kind 与 roomId 必有，其余字段缺省时为 null。
 */
@Serializable
data class MyGameRecord(
    val kind: String,
    val roomId: String,
    val roundId: String? = null,
    val configName: String? = null,
    val entryGold: String? = null,
    val status: String? = null,
    val joinedAt: String? = null,
    val startedAt: String? = null,
    val endedAt: String? = null,
    val participantCount: Int? = null,
    val maxParticipants: Int? = null,
    val isWinner: Boolean? = null,
    val rewardAmount: String? = null,
)
