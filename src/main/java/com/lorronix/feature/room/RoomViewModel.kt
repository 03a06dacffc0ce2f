/*
 * Backs a single room screen, keyed by the roomId read from saved state. On creation it
 * concurrently loads the room, the user's profile and wallet, and any ongoing participation in
 * this room. joinRoom posts a join and then reloads the room. startWatching merges realtime events
 * into the loaded room and also reloads it on a timer. Every result is merged into one
 * MutableStateFlow through update copies, and onCleared cancels the watching jobs.
 */
package com.lorronix.feature.room

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.ApiErrorParser
import com.lorronix.core.network.api.JoinRoomRequest
import com.lorronix.core.network.api.JoinRoomResult
import com.lorronix.core.network.api.RoomApi
import com.lorronix.core.network.api.UserApi
import com.lorronix.core.realtime.RealtimeClient
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class RoomViewModel @Inject constructor(
    private val roomApi: RoomApi,
    private val userApi: UserApi,
    private val realtimeClient: RealtimeClient,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing argument becomes an empty string, and every loader and action below returns early
     * on a blank id.
     */
    private val roomId: String = savedStateHandle.get<String>("roomId") ?: ""
    private val _uiState = MutableStateFlow(RoomUiState())
    val uiState: StateFlow<RoomUiState> = _uiState.asStateFlow()
    /**
     * Both jobs are kept so that calling startWatching again cancels the previous collector and
     * poller instead of running them twice.
     */
    private var roomEventsJob: Job? = null
    private var watchJob: Job? = null

    /**
     * These three launches run concurrently and can finish in any order. Each one copies the
     * latest state inside update, so none of them wipes fields written by another.
     */
    init {
        if (roomId.isNotBlank()) {
            loadRoom()
            loadWalletBalance()
            resumeIfAlreadyInRoom()
        }
    }

    private fun resumeIfAlreadyInRoom() {
        viewModelScope.launch {
            // Failures here are swallowed without setting errorMessage, so the screen still works
            // without recovery data.
            runCatching {
                val recovery = userApi.recoverParticipation()
                // The stored participation is restored only when the call succeeded, inRoom is
                // true and it names this same roomId. Participation in another room is ignored,
                // and a null roundId keeps the existing activeRoundId.
                if (recovery.isSuccess && recovery.data?.inRoom == true && recovery.data?.roomId == roomId) {
                    _uiState.update {
                        it.copy(
                            joinResult = JoinRoomResult(
                                roomId = recovery.data?.roomId,
                                roundId = recovery.data?.roundId,
                                status = recovery.data?.participantStatus
                            ),
                            activeRoundId = recovery.data?.roundId ?: it.activeRoundId
                        )
                    }
                }
            }
        }
    }

    private fun loadWalletBalance() {
        viewModelScope.launch {
            runCatching {
                val response = userApi.getProfile()
                // isSuccess is not checked, so a response with null data sets all four fields to
                // null.
                _uiState.update {
                    it.copy(
                        walletBalance = response.data?.wallet?.balance,
                        selectedSkinAssetKey = response.data?.profile?.selectedSkinAssetKey,
                        selectedSkinName = response.data?.profile?.selectedSkinName,
                        playQuota = response.data?.playQuota
                    )
                }
            }
        }
    }

    fun loadRoom() {
        if (roomId.isBlank()) return
        viewModelScope.launch {
            // Any earlier error is cleared before each attempt, including the timed reloads.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            runCatching {
                val response = roomApi.getRoom(roomId)
                val data = response.data
                // Both conditions are needed; a successful response with null data takes the else
                // branch. There a blank server message falls back to the built-in text.
                if (response.isSuccess && data != null) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            room = data,
                            activeRoundId = data.activeRoundId
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = response.message.ifBlank { "加载房间失败" }
                        )
                    }
                }
            }.onFailure { error ->
                _uiState.update {
                    // Exceptions such as network errors are turned into a readable message by
                    // ApiErrorParser.
                    it.copy(
                        isLoading = false,
                        errorMessage = ApiErrorParser.parseMessage(error)
                    )
                }
            }
        }
    }

    fun joinRoom() {
        if (roomId.isBlank()) return
        viewModelScope.launch {
            _uiState.update { it.copy(isJoining = true, errorMessage = null) }
            runCatching {
                val response = roomApi.join(JoinRoomRequest(roomId))
                val data = response.data
                if (response.isSuccess && data != null) {
                    _uiState.update {
                        it.copy(
                            isJoining = false,
                            joinResult = data,
                            activeRoundId = data.roundId ?: it.activeRoundId
                        )
                    }
                    // The reload runs as its own coroutine, so fields such as participantCount
                    // reflect the join.
                    loadRoom()
                } else {
                    _uiState.update {
                        it.copy(
                            isJoining = false,
                            errorMessage = response.message.ifBlank { "加入房间失败" }
                        )
                    }
                }
            }.onFailure { error ->
                _uiState.update {
                    it.copy(
                        isJoining = false,
                        errorMessage = ApiErrorParser.parseMessage(error)
                    )
                }
            }
        }
    }

    fun startWatching() {
        if (roomId.isBlank()) return
        // The realtime client is told to join this room before its events are collected.
        realtimeClient.joinRoom(roomId)
        roomEventsJob?.cancel()
        roomEventsJob = viewModelScope.launch {
            // roomEvents carries events for any room, so events tagged with another id are
            // skipped.
            realtimeClient.roomEvents.collect { (id, event) ->
                if (id != roomId) return@collect
                _uiState.update { state ->
                    val current = state.room ?: return@update state
                    state.copy(
                        room = current.copy(
                            participantCount = event.participantCount ?: current.participantCount,
                            status = event.roomStatus ?: current.status,
                            countdownSeconds = event.countdown ?: current.countdownSeconds
                        )
                    )
                }
            }
        }

        watchJob?.cancel()
        // Reload the room every 3 seconds while watching
        watchJob = viewModelScope.launch {
            // The loop ends when watchJob is cancelled. The first reload comes only after the
            // first delay, and each one toggles isLoading.
            while (isActive) {
                delay(3000)
                loadRoom()
            }
        }
    }

    override fun onCleared() {
        // Both jobs are cancelled before super.onCleared runs.
        roomEventsJob?.cancel()
        watchJob?.cancel()
        super.onCleared()
    }
}
