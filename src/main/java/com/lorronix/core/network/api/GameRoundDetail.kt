/*
 * Holds one game round's details as decoded from serialized data, with its participants, result,
 * fairness verification and insurance claim nested as their own types.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * Only id is required; every other property has a default, so kotlinx.serialization fills in null,
 * or an empty participants list, when that key is absent.
 */
@Serializable
data class GameRoundDetail(
    val id: String,
    val roomId: String? = null,
    val roundNo: String? = null,
    val status: String? = null,
    val entryGold: String? = null,
    val durationMinutes: Int? = null,
    val remainingSeconds: Int? = null,
    val resultReady: Boolean? = null,
    val participantCount: Int? = null,
    val myUserId: String? = null,
    val participants: List<GameParticipant> = emptyList(),
    val result: GameResultDto? = null,
    val verification: FairnessVerificationDto? = null,
    val insuranceClaim: InsuranceClaimDto? = null,
)
