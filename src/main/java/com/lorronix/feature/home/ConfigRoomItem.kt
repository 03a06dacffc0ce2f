/*
 * Immutable model of one configured room shown on the home screen. Gold and room id are nullable
 * strings, and the counts and countdown are optional.
 */
package com.lorronix.feature.home

data class ConfigRoomItem(
    val configId: String,
    val configName: String,
    val entryGold: String?,
    val displayRoomId: String?,
    val participantCount: Int? = null,
    val maxParticipants: Int? = null,
    val enabled: Boolean = true,
    val phase: HomeCardPhase = HomeCardPhase.WAITING,
    val countdownSeconds: Int? = null,
    /** 倒计时结束时刻（epoch ms） */
    val countdownEndAtMillis: Long? = null,
)
