/*
 * Serializable fairness result holding participant entries; every field is optional, and missing
 * ones become null or an empty list.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class FairnessVerificationDto(
    val algorithm: String? = null,
    val fairCodeSum: String? = null,
    val remainder: Int? = null,
    val loserSeat: Int? = null,
    val participants: List<FairnessParticipantDto> = emptyList(),
)
