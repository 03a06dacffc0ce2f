package com.lorronix.feature.home

import com.lorronix.core.network.api.HomeCardSnapshot

// Rooms without a known capacity are treated as holding 100 participants.
fun ConfigRoomItem.isRoomFull(): Boolean =
    phase == HomeCardPhase.WAITING &&
        (participantCount ?: 0) >= (maxParticipants ?: 100)

fun ConfigRoomItem.canJoin(): Boolean =
    enabled &&
        phase == HomeCardPhase.WAITING &&
        !displayRoomId.isNullOrBlank() &&
        !isRoomFull()

/**
 * Null or blank ids never match, so two missing ids don't mark a room as the user's.
 */
fun ConfigRoomItem.isUserActiveRoom(activeRoomId: String?): Boolean =
    !activeRoomId.isNullOrBlank() &&
        !displayRoomId.isNullOrBlank() &&
        activeRoomId == displayRoomId

internal fun HomeCardSnapshot.toConfigRoomItem(): ConfigRoomItem {
    // An absent or unrecognised phase name becomes WAITING instead of throwing.
    val resolvedPhase = phase?.let { runCatching { HomeCardPhase.valueOf(it) }.getOrNull() } ?: HomeCardPhase.WAITING
    // The countdown becomes an absolute deadline from the current clock, e.g. 30 gives now + 30000
    // ms.
    val cd = countdownSeconds
    val id = configId
    val name = configName ?: id
    val gold = entryGold
    val rid = roomId
    val pc = participantCount
    val maxP = maxParticipants
    val en = enabled != false
    return ConfigRoomItem(
        configId = id,
        configName = name,
        entryGold = gold,
        displayRoomId = rid,
        participantCount = pc,
        maxParticipants = maxP,
        enabled = en,
        phase = resolvedPhase,
        countdownSeconds = cd,
        countdownEndAtMillis = cd?.let { System.currentTimeMillis() + it * 1000L },
    )
}

/**
 * Null snapshot fields keep current values, except enabled, which becomes true when absent. An
 * unparseable phase keeps the current phase.
 */
internal fun ConfigRoomItem.mergeSnapshot(snap: HomeCardSnapshot): ConfigRoomItem {
    val snapPhase =
        snap.phase?.let { p -> runCatching { HomeCardPhase.valueOf(p) }.getOrNull() }
            ?: phase
    // The deadline is recomputed only when the snapshot carries a countdown, so the existing one
    // keeps running otherwise.
    val snapCountdown = snap.countdownSeconds
    return copy(
        configName = snap.configName ?: configName,
        entryGold = snap.entryGold ?: entryGold,
        displayRoomId = snap.roomId ?: displayRoomId,
        participantCount = snap.participantCount ?: participantCount,
        maxParticipants = snap.maxParticipants ?: maxParticipants,
        enabled = snap.enabled != false,
        phase = snapPhase,
        countdownSeconds = snapCountdown ?: countdownSeconds,
        countdownEndAtMillis =
            snapCountdown?.let { System.currentTimeMillis() + it * 1000L }
                ?: countdownEndAtMillis,
    )
}
