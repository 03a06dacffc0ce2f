/*
 * Serializable per-seat record; fields missing from the payload fall back to 0 or null.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class FairnessParticipantDto(
    val seatIndex: Int = 0,
    val nickname: String? = null,
    val fairCode: String? = null,
)
