/*
 * Describes one game participant as a serializable value; only userId must be present when
 * decoding.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to the defaults below, so a missing seatIndex becomes 0 and the flags become
 * false.
 */
@Serializable
data class GameParticipant(
    val userId: String,
    val nickname: String? = null,
    val seatIndex: Int = 0,
    val fairCode: String? = null,
    val skinId: String? = null,
    val skinAssetKey: String? = null,
    val isWinner: Boolean = false,
    val rewardAmount: String? = null,
    val isMe: Boolean = false,
)
