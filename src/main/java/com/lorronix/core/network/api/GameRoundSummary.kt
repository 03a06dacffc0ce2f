/*
 * Holds one game round's serializable summary; only id is required, and the other fields default
 * to null.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * The null defaults let kotlinx.serialization decode input that omits those keys.
 */
@Serializable
data class GameRoundSummary(
    val id: String,
    val roomId: String? = null,
    val status: String? = null,
    val isWinner: Boolean? = null,
    val rewardAmount: String? = null,
    val startedAt: String? = null,
    val endedAt: String? = null,
)
