/*
 * Serializable team summary in which every field is nullable and defaults to null, so missing keys
 * still decode.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class TeamStats(
    val inviteCode: String? = null,
    val directCount: Int? = null,
    val teamCount: Int? = null,
    val yesterdayReward: String? = null,
)
