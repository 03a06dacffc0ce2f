/*
 * Models one kotlinx-serialization snapshot of a configuration with its optional room state, where
 * only configId must be present in the JSON.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to their defaults, so a missing enabled value becomes true rather than null.
 */
@Serializable
data class HomeCardSnapshot(
    val configId: String,
    val configName: String? = null,
    val entryGold: String? = null,
    val maxParticipants: Int? = null,
    /**
     * 游戏配置是否启用。
     */
    val enabled: Boolean? = true,
    val phase: String? = null,
    val roomId: String? = null,
    val participantCount: Int? = null,
    val countdownSeconds: Int? = null
)
