/*
 * Describes one room for kotlinx serialization, with every field except id defaulting to null when
 * absent from the input.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * Decoding throws if id is missing, because it has no default.
 */
@Serializable
data class RoomDetail(
    val id: String,
    val configId: String? = null,
    val entryGold: String? = null,
    val participantCount: Int? = null,
    val maxParticipants: Int? = null,
    val status: String? = null,
    val countdownSeconds: Int? = null,
    val activeRoundId: String? = null,
    val configName: String? = null,
    val durationMinutes: Int? = null,
)
