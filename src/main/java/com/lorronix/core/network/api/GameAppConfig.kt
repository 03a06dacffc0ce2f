package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

// ==================== 游戏参数配置 ====================

@Serializable
data class GameAppConfig(
    val durationMinutes: Int? = null,
    val maxParticipants: Int? = null
)
