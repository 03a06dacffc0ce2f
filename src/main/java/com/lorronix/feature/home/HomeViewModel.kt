/*
 * Drives the home screen's room cards by merging three update sources into one StateFlow: full
 * fetches of profile, recovery and snapshots; periodic snapshot polls; and realtime room events.
 * The initial fetch runs from init. onScreenVisible starts the event listener, poller and
 * one-second countdown ticker, and onScreenHidden stops them. After each fetch, merged poll and
 * room event, realtime subscriptions are re-synced against the cards' displayRoomId values. The
 * extension functions at the end convert snapshots into cards, merge them into existing cards, and
 * decide whether a card is full, joinable or the user's current room.
 */
package com.lorronix.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.api.HomeCardSnapshot
import com.lorronix.core.network.api.RoomApi
import com.lorronix.core.network.api.UserApi
import com.lorronix.core.realtime.RealtimeClient
import com.lorronix.core.realtime.RoomUpdateEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val roomApi: RoomApi,
    private val userApi: UserApi,
    private val realtimeClient: RealtimeClient,
) : ViewModel() {

    /**
     * Every writer goes through update, so each change is applied to the latest value rather than
     * a stale copy.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /**
     * Each handle lets a restart cancel its predecessor, so at most one of each loop runs; only
     * fetchJob is left running by onScreenHidden.
     */
    private var pollJob: Job? = null
    private var fetchJob: Job? = null
    private var roomEventsJob: Job? = null
    private var countdownJob: Job? = null
    /**
     * Room ids already passed to joinRoom; syncRoomSubscriptions keeps this set equal to the
     * cards' displayRoomId values.
     */
    private val subscribedRoomIds = mutableSetOf<String>()

    init {
        load()
    }

    /**
     * A full fetch with the loading flag set; if it fails, the card list is cleared (see
     * applyError).
     */
    fun load() = fetch(showLoading = true)

    /**
     * A silent refresh keeps the current cards and only toggles isRefreshing; a non-silent one
     * behaves like load.
     */
    fun refresh(silent: Boolean = true) = fetch(showLoading = !silent)

    /**
     * Refreshes silently when cards already exist, so the list is not blanked. On a first visit
     * with no items, the loading state is shown. Subscriptions are synced from the current items
     * before the refresh completes.
     */
    fun onScreenVisible() {
        refresh(silent = _uiState.value.items.isNotEmpty())
        startRoomEventsListener()
        syncRoomSubscriptions(_uiState.value.items)
        startPolling()
        startCountdownTicker()
    }

    /**
     * Stops the event, polling and countdown loops, but leaves an in-flight fetch and the joined
     * rooms untouched.
     */
    fun onScreenHidden() {
        pollJob?.cancel()
        pollJob = null
        roomEventsJob?.cancel()
        roomEventsJob = null
        countdownJob?.cancel()
        countdownJob = null
    }

    /**
     * Reconnects and collects room events, patching every card whose configId equals the event's
     * non-blank configId, or whose displayRoomId equals the event's room id.
     */
    private fun startRoomEventsListener() {
        roomEventsJob?.cancel()
        realtimeClient.connect()
        roomEventsJob = viewModelScope.launch {
            realtimeClient.roomEvents.collect { (roomId, event) ->
                _uiState.update { state ->
                    state.copy(
                        items = state.items.map { item ->
                            val isMatch = (!event.configId.isNullOrBlank() && event.configId == item.configId) ||
                                item.displayRoomId == roomId
                            // Cards that do not match are returned as the same instance.
                            if (!isMatch) return@map item
                            applyRoomEvent(item, roomId, event)
                        },
                    )
                }
                // An event can move a card to a new room id, so subscriptions are re-synced after
                // each one.
                syncRoomSubscriptions(_uiState.value.items)
            }
        }
    }

    /**
     * Example: RUNNING with countdown 30 at time T gives IN_GAME, countdownSeconds 30 and an end
     * time of T + 30000 ms. WAITING clears both countdown fields, and any other status only
     * updates the participant count.
     */
    private fun applyRoomEvent(item: ConfigRoomItem, roomId: String, event: RoomUpdateEvent): ConfigRoomItem =
        when (event.roomStatus) {
            "WAITING" -> item.copy(
                displayRoomId = roomId,
                phase = HomeCardPhase.WAITING,
                participantCount = event.participantCount ?: item.participantCount,
                countdownSeconds = null,
                countdownEndAtMillis = null,
            )
            "RUNNING" -> {
                // Without a new countdown, the card's last remaining seconds restart the end time
                // from now; if neither value is known, the end time becomes null.
                val countdown = event.countdown ?: item.countdownSeconds
                // Without a reported count, a running room is shown at its maximum capacity.
                item.copy(
                    displayRoomId = roomId,
                    phase = HomeCardPhase.IN_GAME,
                    participantCount = event.participantCount ?: item.maxParticipants,
                    countdownSeconds = countdown,
                    countdownEndAtMillis = countdown?.let { System.currentTimeMillis() + it * 1000L },
                )
            }
            else -> item.copy(participantCount = event.participantCount ?: item.participantCount)
        }

    /**
     * The early return skips connect when nothing changed. Example: subscribed {A,B} and cards
     * {B,C} joins only C and leaves the set as {B,C}.
     */
    private fun syncRoomSubscriptions(items: List<ConfigRoomItem>) {
        val roomIds = items.mapNotNull { it.displayRoomId }.toSet()
        if (roomIds == subscribedRoomIds) return
        realtimeClient.connect()
        roomIds.forEach { roomId ->
            if (subscribedRoomIds.add(roomId)) realtimeClient.joinRoom(roomId)
        }
        subscribedRoomIds.retainAll(roomIds)
    }

    /**
     * The phase is re-read each cycle. Any WAITING card gives 2.5 s; otherwise any IN_GAME card
     * gives 15 s; no cards, or only other phases, fall back to 2.5 s.
     */
    private fun startPolling() {
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            while (isActive) {
                val interval = when {
                    _uiState.value.items.any { it.phase == HomeCardPhase.WAITING } -> WAITING_CARD_POLL_INTERVAL_MS
                    _uiState.value.items.any { it.phase == HomeCardPhase.IN_GAME } -> IN_GAME_CARD_POLL_INTERVAL_MS
                    else -> WAITING_CARD_POLL_INTERVAL_MS
                }
                // The wait comes before the first poll, so polling does not duplicate the refresh
                // that onScreenVisible has just started.
                delay(interval)
                // pollCardSnapshots launches its own coroutine, so a slow request does not delay
                // the next cycle and polls can overlap.
                pollCardSnapshots()
            }
        }
    }

    /**
     * Each second, the remaining seconds of IN_GAME cards are recomputed from countdownEndAtMillis
     * and clamped at 0. For example, an end time 12400 ms ahead gives 12.
     */
    private fun startCountdownTicker() {
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            while (isActive) {
                delay(1_000L)
                val nowMs = System.currentTimeMillis()
                _uiState.update { state ->
                    var changed = false
                    val nextItems = state.items.map { item ->
                        if (item.phase != HomeCardPhase.IN_GAME) return@map item
                        val seconds = when {
                            item.countdownEndAtMillis != null ->
                                ((item.countdownEndAtMillis - nowMs) / 1000L).toInt().coerceAtLeast(0)
                            // A card without an end time keeps whatever countdownSeconds it has.
                            item.countdownSeconds != null -> return@map item
                            else -> return@map item
                        }
                        if (item.countdownSeconds == seconds) return@map item
                        changed = true
                        item.copy(countdownSeconds = seconds)
                    }
                    // The old state object is returned when no card changed.
                    if (changed) state.copy(items = nextItems) else state
                }
            }
        }
    }

    /**
     * Polls without the idle-room step; runCatching drops any failure and leaves the state
     * unchanged.
     */
    private fun pollCardSnapshots() {
        viewModelScope.launch {
            runCatching {
                val snapshots = fetchSnapshots(ensureIdle = false)
                mergeSnapshots(snapshots)
            }
        }
    }

    /**
     * Returns null when the first request fails or carries no data.
     */
    private suspend fun fetchSnapshots(ensureIdle: Boolean): List<HomeCardSnapshot>? {
        val response = roomApi.homeSnapshots()
        if (!response.isSuccess) return null
        val snapshots = response.data ?: return null
        if (!ensureIdle) return snapshots

        // Ask the server to open rooms for enabled idle cards, then reload the snapshots.
        val idleConfigIds = snapshots
            .filter { it.enabled != false && it.phase == "IDLE" }
            .map { it.configId }
        if (idleConfigIds.isEmpty()) return snapshots

        idleConfigIds.forEach { configId ->
            runCatching { roomApi.ensureRoom(configId) }
        }
        val refreshed = roomApi.homeSnapshots()
        // If the second request fails or is empty, the first list is used.
        return if (refreshed.isSuccess) refreshed.data ?: snapshots else snapshots
    }

    /**
     * A null list leaves the state as it is. With no cards yet, the snapshots become the list.
     * Otherwise only existing cards are updated by configId, so a snapshot for an unknown config
     * is ignored and a card missing from the response stays unchanged.
     */
    private fun mergeSnapshots(snapshots: List<HomeCardSnapshot>?) {
        if (snapshots == null) return
        _uiState.update { state ->
            val snapshotsByConfig = snapshots.associateBy { it.configId }
            val nextItems = if (state.items.isEmpty()) {
                snapshots.map { it.toConfigRoomItem() }
            } else {
                state.items.map { item ->
                    snapshotsByConfig[item.configId]?.let { item.mergeSnapshot(it) } ?: item
                }
            }
            state.copy(isRefreshing = false, items = nextItems)
        }
        syncRoomSubscriptions(_uiState.value.items)
    }

    /**
     * Cancels any previous fetch so only the latest one writes state. An exception from the
     * profile, recovery or snapshot calls goes to the catch, while a failed snapshot response
     * gives the fixed loading error.
     */
    private fun fetch(showLoading: Boolean) {
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            if (showLoading) {
                _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            } else {
                _uiState.update { it.copy(isRefreshing = true) }
            }

            try {
                val profile = userApi.getProfile()
                val recovery = userApi.recoverParticipation().data
                val snapshots = fetchSnapshots(ensureIdle = true)
                if (snapshots == null) {
                    applyError("加载房间状态失败", showLoading)
                    return@launch
                }

                // Unlike polling, the fetched list replaces the cards, so cards missing from the
                // response disappear.
                val items = snapshots.map { it.toConfigRoomItem() }
                // Enabled cards still IDLE after ensureRoom produce a partial-availability
                // message, while all cards are still shown.
                val hasUnavailable = items.any { it.enabled && it.phase == HomeCardPhase.IDLE }
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        errorMessage = if (hasUnavailable) "部分房间暂不可用，请稍后重试" else null,
                        items = items,
                        nickname = profile.data?.profile?.nickname,
                        balance = profile.data?.wallet?.balance,
                        selectedSkinAssetKey = profile.data?.profile?.selectedSkinAssetKey,
                        selectedSkinName = profile.data?.profile?.selectedSkinName,
                        activeRoomId = recovery?.takeIf { it.inRoom }?.roomId,
                        activeRoundId = recovery?.takeIf { it.inRoom }?.roundId,
                    )
                }
                syncRoomSubscriptions(items)
            } catch (e: Throwable) {
                applyError(e.message ?: "网络错误", showLoading)
            }
        }
    }

    /**
     * A failed loading fetch empties the card list and ends the loading flag; a failed silent
     * refresh keeps the cards and only ends isRefreshing.
     */
    private fun applyError(message: String, showLoading: Boolean) {
        _uiState.update {
            if (showLoading) {
                it.copy(
                    isLoading = false,
                    errorMessage = message,
                    items = emptyList(),
                )
            } else {
                it.copy(
                    isRefreshing = false,
                    errorMessage = message,
                )
            }
        }
    }

    /**
     * Cancels all four loops before the ViewModel is cleared.
     */
    override fun onCleared() {
        pollJob?.cancel()
        fetchJob?.cancel()
        roomEventsJob?.cancel()
        countdownJob?.cancel()
        super.onCleared()
    }

    companion object {
        private const val WAITING_CARD_POLL_INTERVAL_MS = 2_500L
        private const val IN_GAME_CARD_POLL_INTERVAL_MS = 15_000L
    }
}

// Rooms without a known capacity are treated as holding 100 participants.
fun ConfigRoomItem.isRoomFull(): Boolean =
    phase == HomeCardPhase.WAITING &&
        (participantCount ?: 0) >= (maxParticipants ?: 100)

/**
 * Only an enabled WAITING card with a non-blank room id that is not full can be joined. For
 * example, 100 participants with unknown capacity counts as full.
 */
fun ConfigRoomItem.canJoin(): Boolean =
    enabled &&
        phase == HomeCardPhase.WAITING &&
        !displayRoomId.isNullOrBlank() &&
        !isRoomFull()

/**
 * Both ids must be non-blank, so two missing ids never count as a match.
 */
fun ConfigRoomItem.isUserActiveRoom(activeRoomId: String?): Boolean =
    !activeRoomId.isNullOrBlank() &&
        !displayRoomId.isNullOrBlank() &&
        activeRoomId == displayRoomId

internal fun HomeCardSnapshot.toConfigRoomItem(): ConfigRoomItem {
    // A missing or unrecognised phase string falls back to WAITING.
    val resolvedPhase = phase?.let { runCatching { HomeCardPhase.valueOf(it) }.getOrNull() } ?: HomeCardPhase.WAITING
    // A missing name uses configId, and the countdown end time is taken from the device clock at
    // conversion.
    return ConfigRoomItem(
        configId = configId,
        configName = configName ?: configId,
        entryGold = entryGold,
        displayRoomId = roomId,
        participantCount = participantCount,
        maxParticipants = maxParticipants,
        enabled = enabled != false,
        phase = resolvedPhase,
        countdownSeconds = countdownSeconds,
        countdownEndAtMillis = countdownSeconds?.let { System.currentTimeMillis() + it * 1000L },
    )
}

/**
 * An unrecognised snapshot phase keeps the card's current phase.
 */
internal fun ConfigRoomItem.mergeSnapshot(snap: HomeCardSnapshot): ConfigRoomItem {
    val snapPhase =
        snap.phase?.let { p -> runCatching { HomeCardPhase.valueOf(p) }.getOrNull() }
            ?: phase
    val snapCountdown = snap.countdownSeconds
    // Snapshot fields replace the card's only when non-null, except enabled, which a null snapshot
    // value resets to true. A new countdown restarts the end time from now; otherwise the old end
    // time is kept.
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
