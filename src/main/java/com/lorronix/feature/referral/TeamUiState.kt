/*
 * Holds team screen state, keeping stats and the direct-member list each with separate loading and
 * error fields.
 */
package com.lorronix.feature.referral

import com.lorronix.core.network.api.DirectMember
import com.lorronix.core.network.api.TeamStats

data class TeamUiState(
  val isLoading: Boolean = false,
  val errorMessage: String? = null,
  val stats: TeamStats? = null,
  val members: List<DirectMember> = emptyList(),
  val isLoadingMembers: Boolean = false,
  val membersErrorMessage: String? = null,
)
