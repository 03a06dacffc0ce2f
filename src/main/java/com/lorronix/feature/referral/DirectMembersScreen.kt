/*
 * Shows the list of the user's direct members from the state held by TeamViewModel. The screen
 * collects uiState and sessionGeneration, and reloads the members each time the generation
 * changes. It renders either a loading indicator or a lazy list. The list can hold an error line,
 * an empty-state message and one gradient card per member, with formatMemberJoinedAt supplying
 * each card's subtitle.
 */
package com.lorronix.feature.referral

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorronix.asset.AssetKey
import com.lorronix.ui.AppColors
import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppGradientInfoCard
import com.lorronix.ui.AppLoadingCenter
import com.lorronix.ui.AppPageScaffold
import com.lorronix.ui.AppTextStyles
import com.lorronix.ui.XbCardThemes
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@Composable
fun DirectMembersScreen(
    onNavigateBack: () -> Unit,
    viewModel: TeamViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // This value is read only as the LaunchedEffect key below and is not used in the layout.
    val sessionGeneration by viewModel.sessionGeneration.collectAsStateWithLifecycle()

    // Reload members whenever the session changes
    LaunchedEffect(sessionGeneration) {
        viewModel.loadDirectMembers()
    }

    AppPageScaffold(
        showBack = true,
        onBack = onNavigateBack,
        title = "直推成员",
        backgroundAssetKey = AssetKey.PAGE_BG_TEAM,
    ) { contentModifier ->
        if (uiState.isLoadingMembers) {
            AppLoadingCenter(modifier = contentModifier)
        } else {
            LazyColumn(
                modifier = contentModifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                uiState.membersErrorMessage?.let { error ->
                    item {
                        AppErrorText(error)
                    }
                }
                // The empty-state text is suppressed while an error is shown, so the two messages
                // never appear together.
                if (uiState.members.isEmpty() && uiState.membersErrorMessage == null) {
                    item {
                        Text(
                            text = "暂无直推成员",
                            style = AppTextStyles.BodyMd,
                            color = AppColors.DarkText.copy(alpha = 0.65f),
                        )
                    }
                }
                // Rows are keyed by userId so they keep their identity across updates, and
                // LazyColumn throws if two members share a userId.
                itemsIndexed(uiState.members, key = { _, item -> item.userId }) { index, member ->
                    val title = member.nickname ?: "鼠友"
                    // The subtitle falls back from the formatted join time to a phone number and
                    // then to a dash, and ifBlank turns a blank phone into null so it moves on to
                    // the dash.
                    val subtitle = formatMemberJoinedAt(member.joinedAt)
                        ?: member.phone?.ifBlank { null }
                        ?: "—"
                    AppGradientInfoCard(
                        title = title,
                        subtitle = subtitle,
                        modifier = Modifier.fillMaxWidth(),
                        theme = XbCardThemes.at(index),
                    )
                }
            }
        }
    }
}

/**
 * Formats an ISO instant in the device's zone, so an input ending T08:30:00Z shows 16:30 under
 * UTC+8. Null or blank input returns null, and so does unparseable input, because runCatching
 * swallows the parse exception.
 */
internal fun formatMemberJoinedAt(iso: String?): String? {
    if (iso.isNullOrBlank()) return null
    return runCatching {
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            .withZone(ZoneId.systemDefault())
            .format(Instant.parse(iso))
    }.getOrNull()
}
