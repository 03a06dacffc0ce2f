/*
 * Loads the referral team screen: load fetches team stats and loadDirectMembers fetches direct
 * members, each writing its own fields of TeamUiState through _uiState. load runs at construction
 * and again on every later session generation change. Because load also clears members, the list
 * must be fetched again with loadDirectMembers afterwards. A failed reply shows the server message
 * when it is not blank, else a fixed fallback text.
 */
package com.lorronix.feature.referral

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.network.api.ReferralApi
import com.lorronix.core.session.UserSessionCoordinator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TeamViewModel
@Inject
constructor(
  private val referralApi: ReferralApi,
  sessionCoordinator: UserSessionCoordinator,
) : ViewModel() {

  private val _uiState = MutableStateFlow(TeamUiState())
  val uiState: StateFlow<TeamUiState> = _uiState.asStateFlow()
  // Lets load compare the generation captured when it was called with the current one once the
  // request returns.
  val sessionGeneration: StateFlow<Int> = sessionCoordinator.generation

  init {
    load()
    // drop(1) skips the StateFlow's current value, which would repeat the load just started above.
    viewModelScope.launch { sessionCoordinator.generation.drop(1).collect { load() } }
  }

  fun load() {
    // A reply to a request made in an earlier session is dropped, so it cannot show that user's
    // team in the new session.
    val generation = sessionGeneration.value
    viewModelScope.launch {
      _uiState.update {
        // Clears stats and members first, so data from an earlier load or session does not show
        // while loading.
        it.copy(isLoading = true, errorMessage = null, stats = null, members = emptyList())
      }
      try {
        val resp = referralApi.teamStats()
        if (generation != sessionGeneration.value) return@launch
        if (!resp.isSuccess) {
          _uiState.update {
            it.copy(
              isLoading = false,
              errorMessage = resp.message.takeIf { m -> m.isNotBlank() } ?: "加载团队数据失败",
            )
          }
          return@launch
        }
        _uiState.update { it.copy(isLoading = false, stats = resp.data) }
      } catch (t: Throwable) {
        if (generation != sessionGeneration.value) return@launch
        _uiState.update {
          it.copy(isLoading = false, errorMessage = t.message ?: "网络错误")
        }
      }
    }
  }

  /** 加载直推成员。 */
  fun loadDirectMembers() {
    viewModelScope.launch {
      _uiState.update {
        it.copy(members = emptyList(), isLoadingMembers = true, membersErrorMessage = null)
      }
      try {
        // Only one page of at most 50 members is requested.
        val resp = referralApi.directMembers(pageSize = 50)
        if (!resp.isSuccess) {
          _uiState.update {
            it.copy(
              isLoadingMembers = false,
              membersErrorMessage = resp.message.takeIf { m -> m.isNotBlank() } ?: "加载直推成员失败",
            )
          }
          return@launch
        }
        _uiState.update {
          // A null data or items field gives an empty list, not an error.
          it.copy(isLoadingMembers = false, members = resp.data?.items.orEmpty())
        }
      } catch (t: Throwable) {
        _uiState.update {
          it.copy(isLoadingMembers = false, membersErrorMessage = t.message ?: "网络错误")
        }
      }
    }
  }
}
