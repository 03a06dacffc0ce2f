/*
 * Compose screens for a game round: the live mirror page, the player's own mouse page, a result
 * page and a report page. Each one reads GameViewModel.uiState through collectAsStateWithLifecycle
 * and draws inside AppPageScaffold. GameScreen sends pager page changes to the view model, and it
 * moves to the result screen once uiState.resultReady turns true outside preview mode. The result
 * and report pages ask the view model to reload the round when they first appear. MirrorPageGrid
 * lays participants out four to a row, each as a square MirrorCell, and two plain helpers turn a
 * claim status and a count of remaining seconds into display text.
 */
package com.lorronix.feature.game

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorronix.asset.AssetKey
import com.lorronix.asset.MirrorSpriteAvatar
import com.lorronix.asset.SkinAssetRegistry
import com.lorronix.asset.SkinNameRegistry
import com.lorronix.core.network.api.GameParticipant
import com.lorronix.ui.AppGoldButton
import com.lorronix.ui.AppLoadingCenter
import com.lorronix.ui.AppPageScaffold
import com.lorronix.ui.AppScrollColumn
import com.lorronix.ui.XbColors
import com.lorronix.ui.xbGoldCardBorder

/** 百镜寻宝主页面。 */
@Composable
fun GameScreen(
    roundId: String,
    onNavigateToMyMouse: () -> Unit,
    onNavigateToResult: () -> Unit,
    onNavigateBack: () -> Unit = {},
    viewModel: GameViewModel = hiltViewModel(),
) {
    // The State holder is kept apart from the delegated value because GameScreenColumnContent
    // takes the holder itself, not a snapshot of the state.
    val uiStateHolder = viewModel.uiState.collectAsStateWithLifecycle()
    val uiState by uiStateHolder
    // The page count comes from a lambda, so the pager reads GameViewModel.PAGE_COUNT each time it
    // needs the count.
    val pagerState = rememberPagerState(pageCount = { GameViewModel.PAGE_COUNT })
    val scope = rememberCoroutineScope()
    // A plain remember keeps this flag across recompositions but not across configuration changes,
    // so the exit dialog closes on rotation.
    var showExitConfirm by remember { mutableStateOf(false) }

    // The effect is keyed on resultReady, so it runs again only when the flag changes. If the flag
    // is already true on entry, navigation happens on the first composition. Preview mode never
    // navigates.
    LaunchedEffect(uiState.resultReady) {
        if (uiState.resultReady && !viewModel.isPreviewMode) {
            onNavigateToResult()
        }
    }

    // Every change of currentPage is passed on, including the first page on the first composition.
    LaunchedEffect(pagerState.currentPage) {
        viewModel.setPage(pagerState.currentPage)
    }

    // Dismissing the dialog or choosing to stay only clears the flag. Only the confirm button
    // calls onNavigateBack.
    if (showExitConfirm) {
        AlertDialog(
            onDismissRequest = {
                showExitConfirm = false
            },
            title = { Text("离开百镜寻宝") },
            text = { Text("本局游戏进行中，不可主动退出。离开页面不影响参赛，可从首页继续游戏。") },
            confirmButton = {
                TextButton(onClick = {
                    showExitConfirm = false
                    onNavigateBack()
                }) { Text("离开页面") }
            },
            dismissButton = {
                TextButton(onClick = {
                    showExitConfirm = false
                }) { Text("留在本页") }
            },
        )
    }

    AppPageScaffold(
        showBack = true,
        title = "百镜寻宝",
        backgroundAssetKey = AssetKey.PAGE_BG_GAME,
        onBack = {
            if (viewModel.isPreviewMode) {
                // Preview mode leaves at once without a prompt.
                onNavigateBack()
            } else {
                // A live round does not leave here. It only opens the confirmation dialog above.
                showExitConfirm = true
            }
        },
    ) { modifier ->
        GameScreenColumnContent(pagerState, scope, onNavigateToMyMouse, uiStateHolder, viewModel)(this, modifier)
    }
}

@Composable
internal fun MirrorPageGrid(participants: List<GameParticipant>, animateEntrance: Boolean) {
    // There are always four columns, so the cell width is the grid width minus the spacing,
    // divided by four.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(4.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Items are keyed by userId, so each cell keeps its state when the list is reordered.
        // userIds must be unique in the list, because the lazy grid rejects duplicate keys.
        items(participants.size, key = { participants[it].userId }) { idx ->
            MirrorCell(participant = participants[idx], animateEntrance = animateEntrance)
        }
    }
}

/** 单个镜子格子。 */
@Composable
internal fun MirrorCell(participant: GameParticipant, animateEntrance: Boolean) {
    // isMe picks the raised background and the active gold border. Every other cell gets the plain
    // surface and a dim border.
    val isMe = participant.isMe
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(10.dp))
            .background(if (isMe) XbColors.surfaceElevated else XbColors.surface)
            .xbGoldCardBorder(
                10.dp,
                active = isMe,
                dim = !isMe,
            )
            .padding(3.dp),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false,
    ) {
        // 镜框以内统一按较小边居中放大，保留 1:1 画幅并避免横向拉伸。
        val avatarSize = minOf(maxWidth, maxHeight)
        // The asset key depends on the participant's skin key, seat index and isMe.
        val avatarKey = SkinAssetRegistry.mirrorSkinAssetKey(
            participant.skinAssetKey,
            participant.seatIndex,
            participant.isMe,
        )
        // The avatar fills the shorter inner side. For example, an 80×90 dp content box gives an
        // 80 dp avatar. The frame is drawn only for the player's own mirror.
        MirrorSpriteAvatar(
            avatarKey,
            avatarSize,
            phaseIndex = participant.seatIndex,
            modifier = Modifier.size(avatarSize),
            skinName = participant.nickname,
            animate = animateEntrance,
            framed = participant.isMe,
        )
    }
}

/** 我的寻宝鼠页面。 */
@Composable
fun MyMouseScreen(
    roundId: String,
    onNavigateBack: () -> Unit,
    viewModel: GameViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val round = uiState.round
    // This is the first participant marked isMe. It is null while the round is not loaded or when
    // no participant has the flag.
    val self = round?.participants?.firstOrNull { it.isMe }
    val context = LocalContext.current
    // The lookup runs again only when the skin key changes. It is given a null key while self is
    // unknown.
    val sceneHit = remember(self?.skinAssetKey) {
        MyMouseSceneVideoRegistry.hasSkinSceneVideo(context, self?.skinAssetKey)
    }

    AppPageScaffold(
        showBack = true,
        title = "我的寻宝鼠",
        backgroundAssetKey = AssetKey.PAGE_BG_GAME,
        onBack = onNavigateBack,
    ) { modifier ->
        if (uiState.isLoading && self == null) {
            // The spinner shows only while loading with no known self. Once self is present, a
            // reload does not hide the content.
            AppLoadingCenter(modifier = modifier)
        } else if (sceneHit && self != null) {
            // 有皮肤场景视频时展示视频卡片
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This branch needs both a matching scene video and a non-null self, so
                // self.skinAssetKey can be read directly.
                MyMouseSceneVideoCard(
                    skinAssetKey = self.skinAssetKey,
                    modifier = Modifier
                        .fillMaxWidth(0.94f)
                        .padding(top = 4.dp),
                )
                AppGoldButton(
                    text = "返回百镜寻宝",
                    onClick = onNavigateBack,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                )
                // The weighted spacer takes the leftover height, which keeps the card and button
                // at the top.
                Spacer(Modifier.weight(1f))
            }
        } else {
            // This fallback also covers the case of no self and not loading. The hero stage and
            // name are then built from null values.
            Box(modifier = modifier.fillMaxSize()) {
                MyMouseSceneLayer(Modifier.fillMaxSize(), true)
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // 形象区在顶部，名称与返回按钮依次向下排列
                    MyMouseHeroStage(
                        skinAssetKey = self?.skinAssetKey,
                        nickname = self?.nickname,
                        modifier = Modifier.padding(top = 8.dp),
                        animated = true,
                    )
                    // The label is resolved from the nickname and skin key together, and both may
                    // be null.
                    Text(
                        text = SkinNameRegistry.displayName(self?.nickname, self?.skinAssetKey),
                        modifier = Modifier.padding(top = 16.dp),
                        color = XbColors.goldBright,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    AppGoldButton(
                        text = "返回百镜寻宝",
                        onClick = onNavigateBack,
                        modifier = Modifier.padding(top = 20.dp),
                    )
                    // 吸收剩余空间，使内容靠上排列
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/** 游戏结算页。 */
@Composable
fun GameResultScreen(
    roundId: String,
    onNavigateToReport: () -> Unit,
    onNavigateToHome: () -> Unit,
    viewModel: GameViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val round = uiState.round
    // Winners are counted from the participant flags and fall back to 0 while the round is null.
    // The total comes from participantCount, not from the list size.
    val winnerCount = round?.participants?.count { it.isWinner } ?: 0
    val participantCount = round?.participantCount ?: 0

    // The Unit key makes the reload run once each time this screen enters composition, even if the
    // view model already holds the round.
    LaunchedEffect(Unit) {
        viewModel.loadRound()
    }

    AppPageScaffold(
        title = "游戏结果",
        backgroundAssetKey = AssetKey.PAGE_BG_GAME,
    ) { modifier ->
        AppScrollColumn(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            GameResultScreenContent(
                uiState = uiState,
                winners = winnerCount,
                total = participantCount,
                onNavigateToReport = onNavigateToReport,
                onNavigateToHome = onNavigateToHome,
            )
        }
    }
}

/** 探险报告页。 */
@Composable
fun AdventureReportScreen(
    roundId: String,
    onNavigateToHome: () -> Unit,
    viewModel: GameViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val round = uiState.round
    // self may be null here, and the content composable receives it as it is.
    val self = round?.participants?.firstOrNull { it.isMe }

    LaunchedEffect(Unit) {
        viewModel.loadRound()
    }

    AppPageScaffold(
        title = "探险报告",
        backgroundAssetKey = AssetKey.PAGE_BG_GAME,
    ) { modifier ->
        AppScrollColumn(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            AdventureReportScreenContent(
                uiState = uiState,
                me = self,
                onNavigateToHome = onNavigateToHome,
            )
        }
    }
}

/**
 * Three known statuses map to labels and null maps to "-". Any other string is shown unchanged.
 */
internal fun insuranceClaimStatusLabel(status: String?): String {
    return when (status) {
        "PENDING" -> "待审核"
        "APPROVED" -> "已通过"
        "REJECTED" -> "已拒绝"
        null -> "-"
        else -> status
    }
}

/** 把剩余秒数格式化为“游戏距离结束还有 m 分 ss 秒”。 */
internal fun formatGameRemainingTime(remainingSeconds: Int): String {
    // Negative values are clamped to 0, so zero and any negative count both give the "ending soon"
    // text.
    val safeSeconds = remainingSeconds.coerceAtLeast(0)
    if (safeSeconds <= 0) {
        return "游戏即将结束"
    }
    // For example, 125 seconds gives 2 minutes and 5 seconds, shown as "2 分 05 秒". Minutes are not
    // capped, so 3725 gives "62 分 05 秒".
    val minutes = safeSeconds / 60
    val seconds = safeSeconds % 60
    return "游戏距离结束还有 $minutes 分 ${seconds.toString().padStart(2, '0')} 秒"
}
