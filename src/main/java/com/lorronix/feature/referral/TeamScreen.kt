/*
 * Renders the team/referral tab from the state that TeamViewModel publishes. While isLoading is
 * set it shows only a loading indicator. Otherwise it shows a lazy list: a banner, the invite code
 * with copy and share actions, member counts and yesterday's reward, an error line and a button to
 * the direct-member list. Missing fields in stats fall back to a dash or zero instead of hiding
 * their cards. Navigation is left to the caller's lambdas, and the only local state is the copy
 * button's temporary confirmation flag.
 */
package com.lorronix.feature.referral

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorronix.asset.AssetKey
import com.lorronix.core.navigation.InviteDeepLink
import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppGradientBannerCard
import com.lorronix.ui.AppGradientInfoCard
import com.lorronix.ui.AppGradientSquareAction
import com.lorronix.ui.AppLoadingCenter
import com.lorronix.ui.AppPageScaffold
import com.lorronix.ui.XbCardThemes
import com.lorronix.ui.placeholder.MainBottomBar
import com.lorronix.ui.placeholder.MainTab
import kotlinx.coroutines.delay

/**
 * The model defaults to a Hilt-provided instance from the nearest ViewModelStoreOwner, so it
 * survives recomposition and configuration changes. The navigation lambdas are passed through
 * unchanged to the bottom bar and the member button.
 */
@Composable
fun TeamScreen(
    onNavigateToHome: () -> Unit,
    onNavigateToTreasure: () -> Unit,
    onNavigateToWallet: () -> Unit,
    onNavigateToProfile: () -> Unit,
    onNavigateToDirectMembers: () -> Unit,
    model: TeamViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // updates drive recomposition only while the screen is visible.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // The context is needed later to launch the share chooser, and the clipboard manager backs the
    // copy action.
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current

    // The bottom bar marks TEAM as selected and gets a no-op onTeam, so tapping the current tab
    // does nothing.
    AppPageScaffold(
        title = "我的团队",
        theme = XbCardThemes.green,
        backgroundAssetKey = AssetKey.PAGE_BG_TEAM,
        bottomBar = {
            MainBottomBar(
                selected = MainTab.TEAM,
                onHome = onNavigateToHome,
                onTreasure = onNavigateToTreasure,
                onWallet = onNavigateToWallet,
                onTeam = {},
                onProfile = onNavigateToProfile,
            )
        },
    ) { contentModifier ->
        if (uiState.isLoading) {
            AppLoadingCenter(contentModifier)
        } else {
            LazyColumn(
                modifier = contentModifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                item {
                    // When stats or its inviteCode is null, the subtitle passed here is null
                    // rather than an empty label.
                    AppGradientBannerCard(
                        title = "邀请好友 · 共享收益",
                        subtitle = uiState.stats?.inviteCode?.let { "邀请码 $it" },
                        config = XbCardThemes.purple,
                    )
                }
                item {
                    // This whole block is skipped while stats is null, for example before the
                    // first load succeeds or after a failed one.
                    uiState.stats?.let { stats ->
                        val code = stats.inviteCode.orEmpty()
                        // A null code becomes "" through orEmpty. A blank or whitespace-only code
                        // produces no link, which hides the link card and both action buttons,
                        // while the code card shows a dash.
                        val inviteLink = if (code.isNotBlank()) {
                            InviteDeepLink.buildInviteLink(code)
                        } else {
                            null
                        }
                        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            AppGradientInfoCard(
                                title = "邀请码",
                                value = code.ifBlank { "—" },
                                theme = XbCardThemes.pink,
                                compact = true,
                            )
                            if (inviteLink != null) {
                                AppGradientInfoCard(
                                    title = "邀请链接",
                                    value = inviteLink,
                                    theme = XbCardThemes.blue,
                                    compact = false,
                                )
                                // The flag is keyed on inviteLink, so a changed link starts again
                                // with the uncopied label.
                                val linkCopied = remember(inviteLink) { mutableStateOf(false) }
                                // The effect restarts whenever the flag changes. When the flag
                                // turns true, it waits 2000 ms and resets it; that reset
                                // relaunches the effect with false, which does nothing. Tapping
                                // copy again while the flag is already true does not change its
                                // value, so the two-second timer is not extended.
                                LaunchedEffect(linkCopied.value) {
                                    if (linkCopied.value) {
                                        delay(2000L)
                                        linkCopied.value = false
                                    }
                                }
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // The label, colour and subtitle of this button all follow the
                                    // same flag, so they switch together when the link is copied
                                    // and switch back after the delay.
                                    AppGradientSquareAction(
                                        title = if (linkCopied.value) "已复制" else "复制链接",
                                        onClick = {
                                            clipboardManager.setText(AnnotatedString(inviteLink))
                                            linkCopied.value = true
                                        },
                                        modifier = Modifier.weight(1f),
                                        config = if (linkCopied.value) {
                                            XbCardThemes.green
                                        } else {
                                            XbCardThemes.cyan
                                        },
                                        subtitle = if (linkCopied.value) {
                                            "链接已复制到剪贴板"
                                        } else {
                                            "点击复制"
                                        },
                                    )
                                    AppGradientSquareAction(
                                        title = "分享给好友",
                                        onClick = {
                                            val intent = Intent(Intent.ACTION_SEND).apply {
                                                // The link travels as plain text in EXTRA_TEXT, and
                                                // createChooser makes the system show the app picker
                                                // on every share instead of reusing a default app.
                                                type = "text/plain"
                                                putExtra(
                                                    Intent.EXTRA_TEXT,
                                                    "邀请你加入寻宝鼠，点击链接注册：$inviteLink",
                                                )
                                            }
                                            context.startActivity(
                                                Intent.createChooser(intent, "分享邀请链接"),
                                            )
                                        },
                                        modifier = Modifier.weight(1f),
                                        config = XbCardThemes.orange,
                                        subtitle = "发送邀请",
                                    )
                                }
                            }
                            // A missing count is shown as zero, so directCount 3 with a null
                            // teamCount renders as "3 / 0".
                            val direct = stats.directCount ?: 0
                            val team = stats.teamCount ?: 0
                            AppGradientInfoCard(
                                title = "直推 / 团队",
                                value = "$direct / $team",
                                theme = XbCardThemes.green,
                                compact = false,
                            )
                            // A null yesterdayReward renders as "0", and the coin unit is appended
                            // to whatever value the field holds.
                            AppGradientInfoCard(
                                title = "昨日裂变奖励",
                                value = "${stats.yesterdayReward ?: "0"} 金币",
                                theme = XbCardThemes.orange,
                                compact = true,
                            )
                        }
                    }
                }
                item {
                    // The error appears below the stats block instead of replacing it, so
                    // previously loaded stats and an error message can show at the same time.
                    uiState.errorMessage?.let { msg ->
                        AppErrorText(msg)
                    }
                }
                item {
                    // This reads directCount on its own, so the button is shown even when stats is
                    // null. A count of 0 selects the empty-state subtitle, while 5 selects the
                    // subtitle that shows the count.
                    val memberCount = uiState.stats?.directCount ?: 0
                    AppGradientSquareAction(
                        title = "直推成员",
                        onClick = onNavigateToDirectMembers,
                        modifier = Modifier.fillMaxWidth(),
                        config = XbCardThemes.purple,
                        subtitle = if (memberCount > 0) {
                            "共 $memberCount 人，点击查看列表"
                        } else {
                            "暂无直推，点击查看"
                        },
                    )
                }
            }
        }
    }
}
