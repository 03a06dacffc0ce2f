/*
 * Renders the room flow's three screens (room detail, join confirmation and waiting), along with a
 * banner styled by entry-gold tier and a play-quota label that two of the screens share. Each
 * screen reads uiState from a RoomViewModel, which hiltViewModel supplies by default, and
 * recomposes as that state changes. The detail screen's button leads to confirmation. Confirmation
 * calls joinRoom, and once joinResult appears it routes to the game when it carries a non-blank
 * roundId, or to the waiting page otherwise. The waiting page calls startWatching and moves to the
 * game as soon as either a join roundId or activeRoundId turns non-blank.
 */
package com.lorronix.feature.room

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorronix.asset.AssetImage
import com.lorronix.asset.AssetKey
import com.lorronix.asset.HomeRoomCardRegistry
import com.lorronix.asset.HomeRoomCardTextAlign
import com.lorronix.asset.SkinAvatar
import com.lorronix.asset.SkinNameRegistry
import com.lorronix.core.network.api.PlayQuotaInfo
import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppGoldButton
import com.lorronix.ui.AppInfoCard
import com.lorronix.ui.AppLoadingCenter
import com.lorronix.ui.AppPageScaffold
import com.lorronix.ui.AppScrollColumn
import com.lorronix.ui.XbColors
import com.lorronix.ui.xbGoldCardBorder

/**
 * Height-to-width ratio of the banner. aspectRatio takes width over height, so 1f / 0.44f is about
 * 2.27, which makes a 360dp-wide banner about 158dp tall.
 */
private const val RoomBannerAspectRatio = 0.44f

@Composable
fun RoomDetailScreen(
    roomId: String,
    onNavigateBack: () -> Unit,
    onNavigateToJoinConfirm: () -> Unit,
    viewModel: RoomViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // recomposes the screen on each new uiState.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    AppPageScaffold(
        showBack = true,
        title = "房间详情",
        onBack = onNavigateBack,
        backgroundAssetKey = AssetKey.PAGE_BG_ROOM,
    ) { padding ->
        when {
            // The spinner shows only while loading with no room yet, so a later reload keeps an
            // already loaded room on screen instead of blanking it.
            uiState.isLoading && uiState.room == null -> AppLoadingCenter(modifier = padding)
            else -> AppScrollColumn(modifier = padding) {
                uiState.room?.let { room ->
                    RoomBanner(room.configName, room.entryGold)
                    // Missing values fall back to display defaults: entry gold shows "-", capacity
                    // 100, duration 60 minutes and count 0. A room with only entryGold "500"
                    // therefore reads "0 / 100" for the current count.
                    AppInfoCard(title = "入场金币", value = "${room.entryGold ?: "-"} 金币", highlighted = true)
                    AppInfoCard(title = "人数上限", value = "${room.maxParticipants ?: 100} 人")
                    AppInfoCard(title = "游戏时长", value = "${room.durationMinutes ?: 60} 分钟")
                    AppInfoCard(
                        title = "当前人数",
                        value = "${room.participantCount ?: 0} / ${room.maxParticipants ?: 100}",
                        highlighted = true,
                    )
                }
                // The quota card appears only when formatPlayQuotaLabel returns non-null, so a
                // null quota, or one without a remaining value, hides it.
                formatPlayQuotaLabel(uiState.playQuota)?.let { quotaText ->
                    AppInfoCard(title = "今日剩余场次", value = quotaText, highlighted = true)
                }
                uiState.errorMessage?.let { AppErrorText(it) }
                // This button only navigates and does not call the view model; the join itself is
                // triggered from JoinConfirmScreen.
                AppGoldButton(text = "进入确认", onClick = onNavigateToJoinConfirm)
            }
        }
    }
}

@Composable
fun JoinConfirmScreen(
    roomId: String,
    onNavigateBack: () -> Unit,
    onNavigateToWaiting: () -> Unit,
    onNavigateToGame: (String) -> Unit,
    viewModel: RoomViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on joinResult, so the effect restarts whenever a different result arrives and does
    // nothing while joinResult is null.
    LaunchedEffect(uiState.joinResult) {
        uiState.joinResult?.let { result ->
            val roundId = result.roundId
            // isNullOrBlank treats both null and whitespace-only ids as no round yet, which sends
            // the user to WaitingScreen to wait for the room to fill.
            if (!roundId.isNullOrBlank()) {
                onNavigateToGame(roundId)
            } else {
                onNavigateToWaiting()
            }
        }
    }

    AppPageScaffold(
        showBack = true,
        title = "进入确认",
        onBack = onNavigateBack,
        backgroundAssetKey = AssetKey.PAGE_BG_ROOM,
    ) { padding ->
        AppScrollColumn(modifier = padding) {
            // The balance shows an em dash until the wallet balance is known.
            AppInfoCard(
                title = "当前余额",
                value = "${uiState.walletBalance ?: "—"} 金币",
                highlighted = true,
            )
            formatPlayQuotaLabel(uiState.playQuota)?.let { quotaText ->
                AppInfoCard(title = "今日剩余场次", value = quotaText, highlighted = true)
            }
            uiState.room?.let { room ->
                AppInfoCard(title = "需支付", value = "${room.entryGold ?: "-"} 金币")
            }
            Text(
                text = "进入成功后不可主动退出，断网/关机不影响参赛",
                color = XbColors.Error,
                fontSize = 13.sp,
                modifier = Modifier.padding(horizontal = 4.dp),
            )
            uiState.errorMessage?.let { AppErrorText(it) }
            // Each of these warning checks is repeated in the button's enabled condition, so
            // whenever one of them disables the button, its matching message is also visible.
            if (uiState.hasInsufficientBalance()) {
                Text(
                    text = "金币余额不足，请先充值",
                    color = XbColors.Error,
                    fontSize = 13.sp,
                    modifier = Modifier.padding(horizontal = 4.dp),
                )
            }
            if (uiState.hasNoPlayQuotaRemaining()) {
                Text(
                    text = "今日可玩场次已用完",
                    color = XbColors.Error,
                    fontSize = 13.sp,
                    modifier = Modifier.padding(horizontal = 4.dp),
                )
            }
            // The button is disabled while a join is in flight, which blocks a second submission,
            // and also while balance or quota rules out entry.
            AppGoldButton(
                text = if (uiState.isJoining) "加入中…" else "确认进入",
                onClick = viewModel::joinRoom,
                enabled = !uiState.isJoining &&
                    !uiState.hasInsufficientBalance() &&
                    !uiState.hasNoPlayQuotaRemaining(),
            )
        }
    }
}

@Composable
fun WaitingScreen(
    roomId: String,
    onNavigateBack: () -> Unit,
    onNavigateToGame: (String) -> Unit,
    viewModel: RoomViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The context is captured here because the Toast inside leaveWaiting runs outside composition.
    val context = LocalContext.current

    // 离开等待页时提示可在首页继续等待
    val leaveWaiting: () -> Unit = {
        Toast.makeText(context, WAITING_LEAVE_HINT, Toast.LENGTH_LONG).show()
        onNavigateBack()
    }

    // BackHandler routes the system back gesture through the same toast-then-navigate path as the
    // toolbar back arrow.
    BackHandler(onBack = leaveWaiting)

    // Keyed on roomId, so watching starts once for the route and restarts only if roomId changes,
    // not on every recomposition.
    LaunchedEffect(roomId) {
        viewModel.startWatching()
    }

    // Keyed on both ids so either one arriving triggers navigation. A non-blank roundId from the
    // join result takes precedence over activeRoundId. While both are null or blank, the user stays
    // on this page.
    LaunchedEffect(uiState.joinResult?.roundId, uiState.activeRoundId) {
        // For example, a joinResult roundId of " " is dropped by takeIf, so an activeRoundId of
        // "r1" is used instead.
        val joinRoundId = uiState.joinResult?.roundId?.takeIf { it.isNotBlank() } ?: uiState.activeRoundId
        if (!joinRoundId.isNullOrBlank()) {
            onNavigateToGame(joinRoundId)
        }
    }

    AppPageScaffold(
        showBack = true,
        title = "等待开局",
        onBack = leaveWaiting,
        backgroundAssetKey = AssetKey.PAGE_BG_ROOM,
    ) { padding ->
        AppScrollColumn(
            modifier = padding,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            uiState.room?.let { room ->
                AppInfoCard(
                    title = "当前人数",
                    value = "${room.participantCount ?: 0} / ${room.maxParticipants ?: 100}",
                    highlighted = true,
                )
                // The countdown shows an em dash until the room supplies countdownSeconds.
                AppInfoCard(
                    title = "倒计时",
                    value = "${room.countdownSeconds ?: "—"} 秒",
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(XbColors.SurfaceElevated)
                    .xbGoldCardBorder(16.dp, true)
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The avatar and the caption below both take the selected skin name and asset key,
                // and SkinNameRegistry.displayName resolves the caption from that pair.
                SkinAvatar(
                    skinAssetKey = uiState.selectedSkinAssetKey,
                    size = 120.dp,
                    skinName = uiState.selectedSkinName,
                    showGoldBorder = true,
                )
                Text(
                    text = SkinNameRegistry.displayName(
                        uiState.selectedSkinName,
                        uiState.selectedSkinAssetKey,
                    ),
                    color = XbColors.GoldBright,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = "我的老鼠",
                    color = XbColors.TextSecondary,
                    fontSize = 12.sp,
                )
            }

            uiState.errorMessage?.let { AppErrorText(it) }
        }
    }
}

@Composable
internal fun RoomBanner(roomName: String?, entryGold: String?) {
    // A null or non-numeric entryGold parses to null, which falls into tier 0 below.
    val entryGoldValue = entryGold?.toIntOrNull()
    // Only the exact values 500 and 1000 get tiers 1 and 2: "500" gives tier 1, while "800" or
    // "abc" gives tier 0. Both registry lookups receive the raw string together with this tier.
    val roomTier = when (entryGoldValue) {
        500 -> 1
        1000 -> 2
        else -> 0
    }
    val textAlign = HomeRoomCardRegistry.textAlign(entryGold, roomTier)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f / RoomBannerAspectRatio)
            .clip(RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        // FillBounds stretches the card image to the banner box, ignoring the image's own aspect
        // ratio.
        AssetImage(
            assetKey = HomeRoomCardRegistry.cardAssetKey(entryGold, roomTier),
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        // The outer Box places the text column vertically centered on the chosen side. The
        // column's horizontalAlignment and each Text's textAlign then keep the lines aligned the
        // same way.
        val contentAlignment = when (textAlign) {
            HomeRoomCardTextAlign.START -> Alignment.CenterStart
            HomeRoomCardTextAlign.END -> Alignment.CenterEnd
            HomeRoomCardTextAlign.CENTER -> Alignment.Center
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 18.dp, vertical = 16.dp),
            contentAlignment = contentAlignment,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = when (textAlign) {
                    HomeRoomCardTextAlign.START -> Alignment.Start
                    HomeRoomCardTextAlign.END -> Alignment.End
                    HomeRoomCardTextAlign.CENTER -> Alignment.CenterHorizontally
                },
            ) {
                // Without a room name, the title is built from the parsed gold, so "1000" becomes
                // "1000金币场". An unparsable value drops the number and leaves just "金币场".
                Text(
                    text = roomName ?: "${entryGoldValue ?: ""}金币场",
                    color = XbColors.GoldBright,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = textAlign.toTextAlign(),
                )
                Text(
                    text = "百鼠寻宝 · 满员即开",
                    color = XbColors.TextPrimary,
                    fontSize = 13.sp,
                    textAlign = textAlign.toTextAlign(),
                )
            }
        }
    }
}

/**
 * The when has no else branch, so a new HomeRoomCardTextAlign value will fail compilation here and
 * in RoomBanner until it is mapped.
 */
private fun HomeRoomCardTextAlign.toTextAlign(): TextAlign =
    when (this) {
        HomeRoomCardTextAlign.START -> TextAlign.Start
        HomeRoomCardTextAlign.END -> TextAlign.End
        HomeRoomCardTextAlign.CENTER -> TextAlign.Center
    }

/** 今日剩余场次文案；不限或日上限为负时显示“不限”。 */
internal fun formatPlayQuotaLabel(quota: PlayQuotaInfo?): String? {
    if (quota == null) return null
    // unlimited is nullable, so only an explicit true short-circuits; null or false falls through
    // to the counts.
    if (quota.unlimited == true) return "不限"
    val remaining = quota.remaining
    val daily = quota.dailyLimit
    // With both counts present, remaining 3 and daily 5 give "3 / 5", and daily -1 gives "不限".
    // With only remaining it returns "3". A null remaining returns null even when dailyLimit is
    // set, which hides the quota card.
    if (remaining != null && daily != null) {
        if (daily < 0) return "不限"
        return "$remaining / $daily"
    }
    if (remaining != null) return remaining.toString()
    return null
}

/**
 * This is the Toast text shown by leaveWaiting, which both the system back gesture and the toolbar
 * back arrow invoke.
 */
private const val WAITING_LEAVE_HINT = "已加入房间，可在首页等待满员"
