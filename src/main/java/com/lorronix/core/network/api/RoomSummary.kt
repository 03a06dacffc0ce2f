package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/** Summary of a room. */
@Serializable
data class RoomSummary(
    val id: String,
    val configId: String? = null,
    val participantCount: Int? = null,
    val status: String? = null,
    val entryGold: String? = null,
    val configName: String? = null,
)
