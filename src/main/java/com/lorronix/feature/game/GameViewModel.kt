/*
 * Drives the game screen for the round whose id comes from saved navigation state, publishing
 * every change as one GameUiState through a StateFlow. A preview id gets locally built data and a
 * local countdown only. Any other non-blank id fetches the round from GameApi, joins the realtime
 * room and refetches every three seconds. Realtime events and the one-second countdown both
 * rewrite remainingSeconds in the same state, and all writes go through update so that concurrent
 * coroutines don't lose each other's changes. Participants are cut into pages of MIRRORS_PER_PAGE
 * for a pager.
 */
package com.lorronix.feature.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.api.GameApi
import com.lorronix.core.network.api.GameParticipant
import com.lorronix.core.realtime.RealtimeClient
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class GameViewModel @Inject constructor(
    private val gameApi: GameApi,
    private val realtimeClient: RealtimeClient,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Only this class writes the state; callers observe the read-only uiState.
     */
    private val _uiState = MutableStateFlow(GameUiState())
    val uiState: StateFlow<GameUiState> = _uiState.asStateFlow()

    /**
     * If the key is absent, roundId is blank, and init and loadRound then do nothing.
     */
    private val roundId: String = savedStateHandle["roundId"] ?: ""
    /** 预览模式：不调接口、不入房。 */
    val isPreviewMode: Boolean = GamePreviewData.isPreviewRoundId(roundId)

    /**
     * Jobs are kept so that a later start can cancel or skip a loop that is already running.
     */
    private var pollJob: Job? = null
    private var countdownJob: Job? = null
    private var gameEventsJob: Job? = null

    /**
     * Preview mode never joins the realtime room or starts polling.
     */
    init {
        if (isPreviewMode) {
            loadPreviewRound()
        } else if (roundId.isNotBlank()) {
            loadRound()
            startRealtime()
        }
    }

    fun loadRound() {
        if (roundId.isBlank()) return
        if (isPreviewMode) {
            loadPreviewRound()
            return
        }
        // Each call launches a separate fetch, and polling calls it repeatedly, so fetches can
        // overlap and whichever finishes last sets the state.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            runCatching {
                val response = gameApi.getRound(roundId)
                // A success flag without data is reported as an error, just like a failed
                // response.
                if (response.isSuccess && response.data != null) {
                    val round = response.data
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            round = round,
                            resultReady = round.resultReady == true,
                        )
                    }
                    // Calling this after every successful fetch adds no extra timers, because
                    // startCountdownTimer returns early while its job is active.
                    startCountdownTimer()
                } else {
                    _uiState.update {
                        it.copy(isLoading = false, errorMessage = response.message.ifBlank { "加载对局失败" })
                    }
                }
            }
                .onFailure { error ->
                    _uiState.update {
                        it.copy(isLoading = false, errorMessage = error.message ?: "网络错误")
                    }
                }
        }
    }

    private fun loadPreviewRound() {
        val round = GamePreviewData.buildPreviewRound()
        _uiState.update {
            it.copy(
                isLoading = false,
                errorMessage = null,
                round = round,
                resultReady = false,
            )
        }
        startCountdownTimer()
    }

    private fun startCountdownTimer() {
        // Without this guard, each poll would add another loop and the countdown would drop
        // several seconds per second.
        if (countdownJob?.isActive == true) return
        countdownJob = viewModelScope.launch {
            while (isActive) {
                delay(1000)
                // Example: remainingSeconds 5 becomes 4 after one tick and stops at 0. A missing
                // round or a null remainingSeconds leaves the state unchanged, but the loop keeps
                // running.
                _uiState.update { state ->
                    val round = state.round ?: return@update state
                    val remaining = round.remainingSeconds ?: return@update state
                    if (remaining <= 0) return@update state
                    state.copy(round = round.copy(remainingSeconds = remaining - 1))
                }
            }
        }
    }

    fun startRealtime() {
        if (isPreviewMode) return
        realtimeClient.joinGame(roundId)
        // Repeated calls replace the collector too, so each event is handled once.
        gameEventsJob?.cancel()
        gameEventsJob = viewModelScope.launch {
            // Events for other rounds are skipped. A resultReady event sets the flag at once and
            // then refetches the round, and a pushed remainingTime overrides the locally
            // decremented value.
            realtimeClient.gameEvents.collect { (gameRoundId, event) ->
                if (gameRoundId != roundId) return@collect
                if (event.resultReady) {
                    _uiState.update { it.copy(resultReady = true) }
                    loadRound()
                }
                event.remainingTime?.let { remaining ->
                    _uiState.update { state ->
                        state.round?.let { round ->
                            state.copy(round = round.copy(remainingSeconds = remaining))
                        } ?: state
                    }
                }
            }
        }
        // Polling runs alongside realtime pushes. Cancelling the old job first keeps a single poll
        // loop however often startRealtime is called.
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            while (isActive) {
                delay(3000)
                loadRound()
            }
        }
    }

    fun setPage(page: Int) {
        _uiState.update { it.copy(currentPage = page) }
    }

    /**
     * Pages start at zero: page 2 returns participants 40 to 59, fewer if the list is shorter, and
     * an empty list past the end. A negative page makes drop throw.
     */
    fun participantsForPage(page: Int): List<GameParticipant> {
        val participants = _uiState.value.round?.participants.orEmpty()
        val start = page * MIRRORS_PER_PAGE
        return participants.drop(start).take(MIRRORS_PER_PAGE)
    }

    override fun onCleared() {
        pollJob?.cancel()
        countdownJob?.cancel()
        super.onCleared()
    }

    companion object {
        const val MIRRORS_PER_PAGE = 20
        const val PAGE_COUNT = 5
    }
}
