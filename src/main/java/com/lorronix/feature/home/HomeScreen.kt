/*
 * Renders the home tab: a header with the selected skin avatar, its display name and the balance,
 * a scrolling list of room cards, the bottom bar and a snackbar host. HomeScreen collects
 * HomeViewModel's uiState with lifecycle awareness and tells the view model when the screen is
 * resumed, paused or disposed. Each card derives its title, progress text, button label and
 * enabled state from a ConfigRoomItem and from whether it is the user's active room. Clicks go
 * through onRoomClick, which navigates to game, waiting or room detail, or shows a snackbar. The
 * isUserActiveRoom, isRoomFull and canJoin checks feed both the card button and the click routing,
 * so a change to one side must be mirrored in the other.
 */
package com.lorronix.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorronix.asset.AssetImage
import com.lorronix.asset.AssetKey
import com.lorronix.asset.HomeRoomCardRegistry
import com.lorronix.asset.HomeRoomCardTextAlign
import com.lorronix.asset.SkinAvatar
import com.lorronix.asset.SkinNameRegistry
import com.lorronix.ui.PageBackgroundLayer
import com.lorronix.ui.xbGoldCardBorder
import com.lorronix.ui.placeholder.MainBottomBar
import com.lorronix.ui.placeholder.MainTab
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Palette shared by the header, the cards and the buttons; GoldBright also colours the loading
 * spinner.
 */
private val GoldBright = Color(0xFFE8C547)
private val GoldDeep = Color(0xFFBFA055)
private val TextPrimary = Color(0xFFF5F0E8)
private val TextSecondary = Color(0xFF9E958A)
/**
 * Fills the round coin badge drawn beside the balance.
 */
private val CoinGradient = Brush.radialGradient(
    colors = listOf(Color(0xFFFFE082), Color(0xFFFF9800)),
)
/**
 * HomeJoinNowButton uses this gradient when the button is enabled and the disabled gradient below
 * otherwise.
 */
private val JoinButtonGradient = Brush.horizontalGradient(
    colors = listOf(Color(0xFFFFE082), Color(0xFFE8A317), Color(0xFFFF9800)),
)
private val JoinButtonDisabledGradient = Brush.horizontalGradient(
    colors = listOf(Color(0xFF5A5040), Color(0xFF3A3428)),
)
/**
 * Width-to-height ratio of a room card. The card passes its inverse, 1 / 0.44 ≈ 2.27, to
 * aspectRatio, so a 360dp-wide card is about 158dp tall.
 */
private const val HomeRoomCardAspectRatio = 0.44f
/**
 * onRoomClick shows this snackbar from two branches: for a disabled room, and for a room that
 * fails canJoin.
 */
private const val ROOM_NOT_OPEN_MESSAGE = "房间暂未开启请更换房间"

/**
 * All navigation is delegated to callbacks. The Home tab click is a no-op because this tab is
 * already selected.
 */
@Composable
fun HomeScreen(
    onNavigateToRoomDetail: (String) -> Unit,
    onNavigateToWaiting: (String) -> Unit,
    onNavigateToGame: (String) -> Unit,
    onNavigateToTreasure: () -> Unit,
    onNavigateToWallet: () -> Unit,
    onNavigateToTeam: () -> Unit,
    onNavigateToProfile: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    // The State object itself is kept, not its value, so onRoomClick reads activeRoomId and
    // activeRoundId as they are at click time rather than at composition.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    val snackbarHostState = remember { SnackbarHostState() }
    // This scope is cancelled when HomeScreen leaves composition, and any pending showSnackbar
    // call is cancelled with it.
    val scope = rememberCoroutineScope()

    // Keyed on lifecycleOwner and viewModel, so the observer is re-registered if either changes,
    // and the old one is removed in onDispose.
    DisposableEffect(lifecycleOwner, viewModel) {
        // Adding an observer to a lifecycle that is already resumed replays events up to the
        // current state, so ON_RESUME fires right away.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> viewModel.onScreenVisible()
                // A pause also occurs when the app goes to the background, so the view model is
                // told the screen is hidden then as well.
                Lifecycle.Event.ON_PAUSE -> viewModel.onScreenHidden()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // A removed observer gets no ON_PAUSE, so hidden is reported here explicitly. After an
            // earlier pause this means onScreenHidden can be called twice in a row.
            viewModel.onScreenHidden()
        }
    }

    // The background, the content column and the snackbar host are stacked in that order, so the
    // snackbar draws on top.
    Box(modifier = Modifier.fillMaxSize()) {
        PageBackgroundLayer(assetKey = AssetKey.PAGE_BG_HOME)
        Column(modifier = Modifier.fillMaxSize()) {
            if (uiState.value.isLoading) {
                // The spinner takes the weight(1f) slot, so the bottom bar stays pinned at the
                // bottom while loading.
                Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = GoldBright)
                }
            } else {
                // Both paddings come before verticalScroll, so they sit outside the scrolling
                // region and the content scrolls inside them.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .padding(top = HomeContentTopPadding)
                        .verticalScroll(rememberScrollState()),
                ) {
                    HomeHeader(
                        name = SkinNameRegistry.displayName(uiState.value.selectedSkinName, uiState.value.selectedSkinAssetKey),
                        balance = uiState.value.balance,
                        skinAssetKey = uiState.value.selectedSkinAssetKey,
                    )
                    // Shown only when errorMessage is non-null; the cards below still render from
                    // items.
                    uiState.value.errorMessage?.let { message ->
                        Text(
                            text = message,
                            modifier = Modifier.fillMaxWidth().padding(horizontal = HomeRoomCardHorizontalPadding),
                            color = Color(0xFFFF8A80),
                            textAlign = TextAlign.Center,
                        )
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = HomeRoomCardHorizontalPadding, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(HomeRoomCardSpacing),
                    ) {
                        // The list position is passed along with entryGold to
                        // HomeRoomCardRegistry, which picks the card art and the text alignment.
                        uiState.value.items.forEachIndexed { index, item ->
                            val isActive = item.isUserActiveRoom(uiState.value.activeRoomId)
                            HomeRoomCard(
                                item = item,
                                index = index,
                                isActive = isActive,
                                onClick = {
                                    onRoomClick(
                                        item = item,
                                        scope = scope,
                                        onNavigateToRoomDetail = onNavigateToRoomDetail,
                                        onNavigateToWaiting = onNavigateToWaiting,
                                        onNavigateToGame = onNavigateToGame,
                                        snackbarHostState = snackbarHostState,
                                        uiState = uiState,
                                    )
                                },
                            )
                        }
                    }
                }
            }
            // Placed outside the weighted area, so it is visible in both the loading and the
            // loaded state.
            MainBottomBar(
                selected = MainTab.HOME,
                onHome = {},
                onTreasure = onNavigateToTreasure,
                onWallet = onNavigateToWallet,
                onTeam = onNavigateToTeam,
                onProfile = onNavigateToProfile,
            )
        }
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 72.dp),
        )
    }
}

@Composable
private fun HomeHeader(name: String, balance: String?, skinAssetKey: String?) {
    // The name column takes weight(1f), which pushes the coin badge and the balance to the end of
    // the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SkinAvatar(
            skinAssetKey = skinAssetKey,
            size = HomeHeaderAvatarSize,
            contentDescription = name,
            contentScale = ContentScale.Fit,
        )
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(name, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(CoinGradient),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = "¥", color = Color(0xFF5C3D00), fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.width(8.dp))
            Text(
                text = formatBalance(balance),
                color = GoldBright,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Composable
private fun HomeRoomCard(
    item: ConfigRoomItem,
    index: Int,
    isActive: Boolean,
    onClick: () -> Unit,
) {
    val textAlign = HomeRoomCardRegistry.textAlign(item.entryGold, index)
    val title = buildRoomTitle(item)
    val progress = buildRoomProgress(item)
    // Branch order sets priority. An active room in IN_GAME reads 继续游戏. A disabled room that is
    // also full still reads 立即加入, because !enabled is tested before fullness.
    val buttonLabel = when {
        isActive -> if (item.phase == HomeCardPhase.IN_GAME) "继续游戏" else "进入等待"
        !item.enabled -> "立即加入"
        item.phase == HomeCardPhase.IN_GAME -> "游戏进行中"
        item.isRoomFull() -> "即将开局"
        else -> "立即加入"
    }
    // Enabled when the room is active, or disabled (so the tap can show the not-open snackbar), or
    // neither in game nor full and joinable. For example, a non-active room in IN_GAME gives
    // false, so its button is muted and ignores taps.
    val buttonEnabled = isActive || !item.enabled || (item.phase != HomeCardPhase.IN_GAME && !item.isRoomFull() && item.canJoin())

    // Height follows the available width through aspectRatio. The clip comes before the border so
    // both share the same rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f / HomeRoomCardAspectRatio)
            .clip(RoundedCornerShape(HomeRoomCardCornerRadius))
            .xbGoldCardBorder(HomeRoomCardCornerRadius, true),
        contentAlignment = Alignment.TopStart,
    ) {
        // FillBounds stretches the art to the card's exact size, whatever the image's own ratio.
        AssetImage(
            assetKey = HomeRoomCardRegistry.cardAssetKey(item.entryGold, index),
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 18.dp, vertical = 16.dp),
            contentAlignment = when (textAlign) {
                HomeRoomCardTextAlign.START -> Alignment.CenterStart
                HomeRoomCardTextAlign.END -> Alignment.CenterEnd
                HomeRoomCardTextAlign.CENTER -> Alignment.Center
            },
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = when (textAlign) {
                    HomeRoomCardTextAlign.START -> Alignment.Start
                    HomeRoomCardTextAlign.END -> Alignment.End
                    HomeRoomCardTextAlign.CENTER -> Alignment.CenterHorizontally
                },
            ) {
                Text(
                    text = title,
                    color = GoldBright,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = textAlign.toTextAlign(),
                )
                Text(
                    text = progress,
                    color = GoldDeep,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = textAlign.toTextAlign(),
                )
                Spacer(Modifier.height(4.dp))
                // The tap is routed to onRoomClick through the lambda built in HomeScreen.
                HomeJoinNowButton(
                    enabled = buttonEnabled || isActive,
                    label = buttonLabel,
                    align = textAlign,
                    onClick = onClick,
                )
            }
        }
    }
}

/**
 * Indication is null, so a tap shows no ripple. When disabled, taps are ignored and both the
 * background and the text switch to their muted colours.
 */
@Composable
private fun HomeJoinNowButton(
    enabled: Boolean,
    label: String,
    align: HomeRoomCardTextAlign,
    onClick: () -> Unit,
) {
    // Clip comes before background so the gradient fills the rounded shape. Clickable is applied
    // before padding, so the padded area also responds to taps.
    val buttonModifier = Modifier
        .defaultMinSize(minWidth = 88.dp, minHeight = 36.dp)
        .clip(RoundedCornerShape(18.dp))
        .background(if (enabled) JoinButtonGradient else JoinButtonDisabledGradient)
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = buttonModifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .padding(horizontal = 18.dp, vertical = 7.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = if (enabled) Color(0xFF3D2E00) else TextSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            textAlign = align.toTextAlign(),
        )
    }
}

/**
 * The when is exhaustive, so a new HomeRoomCardTextAlign value fails to compile until it is mapped
 * here.
 */
private fun HomeRoomCardTextAlign.toTextAlign(): TextAlign = when (this) {
    HomeRoomCardTextAlign.START -> TextAlign.Start
    HomeRoomCardTextAlign.END -> TextAlign.End
    HomeRoomCardTextAlign.CENTER -> TextAlign.Center
}

private fun buildRoomTitle(item: ConfigRoomItem): String {
    // Only an integer entryGold gives the gold title, so "50" becomes 50金币寻宝. A value like "50.5",
    // non-numeric text or null falls back to configName.
    val goldLabel = item.entryGold?.toIntOrNull()?.let { "${it}金币寻宝" }
    return goldLabel ?: item.configName
}

private fun buildRoomProgress(item: ConfigRoomItem): String {
    // In-game rooms show a countdown instead of the head count. A null countdownSeconds gives the
    // label without any time.
    if (item.phase == HomeCardPhase.IN_GAME) {
        val remaining = item.countdownSeconds?.let(::formatCountdown)
        return if (remaining != null) "游戏进行中 $remaining" else "游戏进行中"
    }
    // Missing counts fall back to 0 and 100, so a room with both values null shows "0 / 100".
    val participant = item.participantCount ?: 0
    val max = item.maxParticipants ?: 100
    return "$participant / $max"
}

/**
 * Minutes are never wrapped into hours: 125 gives "2:05", 59 gives "0:59" and 3600 gives "60:00".
 */
private fun formatCountdown(totalSeconds: Int): String {
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return "%d:%02d".format(minutes, seconds)
}

/**
 * A null or blank balance shows a dash. A parseable balance is grouped and keeps up to two
 * decimals, with separators from the default locale, so "1234567.891" becomes "1,234,567.89" and
 * "12.50" becomes "12.5". Text that BigDecimal rejects is shown unchanged through getOrDefault.
 */
private fun formatBalance(balance: String?): String {
    if (balance.isNullOrBlank()) {
        return "—"
    }
    return runCatching {
        DecimalFormat("#,##0.##").format(BigDecimal(balance))
    }.getOrDefault(balance)
}

private fun onRoomClick(
    item: ConfigRoomItem,
    scope: CoroutineScope,
    onNavigateToRoomDetail: (String) -> Unit,
    onNavigateToWaiting: (String) -> Unit,
    onNavigateToGame: (String) -> Unit,
    snackbarHostState: SnackbarHostState,
    uiState: State<HomeUiState>,
) {
    // Branch order matters. A disabled room shows the not-open snackbar even when it is the user's
    // active room, and the active-room check runs before the in-game check so the user can return
    // to their own running game.
    when {
        !item.enabled -> scope.launch {
            snackbarHostState.showSnackbar(ROOM_NOT_OPEN_MESSAGE)
        }
        item.isUserActiveRoom(uiState.value.activeRoomId) -> {
            // If activeRoomId is null at click time, the click does nothing.
            val activeRoomId = uiState.value.activeRoomId ?: return
            val activeRoundId = uiState.value.activeRoundId
            // A non-blank round id opens the game screen with that round id; otherwise the waiting
            // screen opens with the room id.
            if (!activeRoundId.isNullOrBlank()) {
                onNavigateToGame(activeRoundId)
            } else {
                onNavigateToWaiting(activeRoomId)
            }
        }
        item.phase == HomeCardPhase.IN_GAME -> scope.launch {
            snackbarHostState.showSnackbar(ROOM_IN_GAME_MESSAGE)
        }
        // Opens room detail with displayRoomId. When that id is null, nothing happens and no
        // snackbar is shown.
        item.canJoin() -> item.displayRoomId?.let(onNavigateToRoomDetail)
        else -> scope.launch {
            snackbarHostState.showSnackbar(ROOM_NOT_OPEN_MESSAGE)
        }
    }
}

private val HomeHeaderAvatarSize = 52.dp
private val HomeRoomCardCornerRadius = 16.dp
/**
 * Added on top of the status bar inset applied just before it in the content column.
 */
private val HomeContentTopPadding = 56.dp
private val HomeRoomCardHorizontalPadding = 16.dp
private val HomeRoomCardSpacing = 14.dp
/**
 * Shown when the user taps a room whose game is in progress and which is not their active room.
 */
private const val ROOM_IN_GAME_MESSAGE = "本局游戏进行中，请稍后再加入"
