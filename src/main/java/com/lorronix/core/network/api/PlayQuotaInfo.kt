/*
 * Holds a daily play quota decoded with kotlinx.serialization; every field defaults to null, so a
 * key absent from the payload decodes as null.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * Nothing here derives remaining from dailyLimit and usedToday, so it is kept exactly as received.
 */
@Serializable
data class PlayQuotaInfo(
    val playDate: String? = null,
    val unlimited: Boolean? = null,
    val dailyBase: Int? = null,
    val dailyMax: Int? = null,
    val bonusDays: Int? = null,
    val validDepositMinUsdt: Int? = null,
    val activeReferralBonus: Int? = null,
    val dailyLimit: Int? = null,
    val usedToday: Int? = null,
    val remaining: Int? = null,
)
