/*
 * Holds a room's settings as a serializable record in which only the id is required.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * When a field is missing from the input, its default applies, so enabled starts as true.
 */
@Serializable
data class RoomConfig(
    val id: String,
    val name: String? = null,
    val entryGold: String? = null,
    val maxParticipants: Int? = null,
    val durationMinutes: Int? = null,
    val enabled: Boolean? = true,
)
