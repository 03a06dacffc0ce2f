/*
 * Shows the signed-in user's game records from MyGamesViewModel in three tabs, as a loading
 * spinner, an empty-state panel or a scrollable list of cards. The tab index is local remembered
 * state, and the list is re-filtered only when the items or the tab change. Each card uses its
 * kind, status and roundId to decide whether it can be tapped and which navigation callback a tap
 * fires. Only the history tab shows a button that pages in more records through load(refresh =
 * false). Private helpers turn raw record fields into titles, status labels and local date-time
 * text.
 */
package com.lorronix.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorronix.asset.AssetKey
import com.lorronix.core.network.api.MyGameRecord
import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppGoldButton
import com.lorronix.ui.AppInfoCard
import com.lorronix.ui.AppLoadingCenter
import com.lorronix.ui.AppPageScaffold
import com.lorronix.ui.AppTabRow
import com.lorronix.ui.XbColors
import com.lorronix.ui.xbGoldCardBorder
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@Composable
fun MyGamesScreen(
    onNavigateBack: () -> Unit,
    onNavigateToWaiting: (roomId: String) -> Unit,
    onNavigateToGame: (roundId: String) -> Unit,
    onNavigateToGameResult: (roundId: String) -> Unit,
    viewModel: MyGamesViewModel = hiltViewModel(),
) {
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    // The index points into MyGamesTab.entries, and 0 selects the first entry. It is held with
    // remember, not rememberSaveable, so it goes back to 0 whenever this composable leaves and
    // re-enters the composition.
    var selectedTabIndex by remember { mutableIntStateOf(0) }
    val selectedTab = MyGamesTab.entries[selectedTabIndex]
    // Keyed on both the item list and the tab index, so the filter reruns when new data arrives or
    // the user switches tabs, and not on other recompositions.
    val filteredItems = remember(ui.items, selectedTabIndex) {
        filterItemsByTab(ui.items, MyGamesTab.entries[selectedTabIndex])
    }

    AppPageScaffold(
        title = "我的游戏",
        onBack = onNavigateBack,
        showBack = true,
        backgroundAssetKey = AssetKey.PAGE_BG_PROFILE,
    ) { modifier ->
        Column(
            modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            AppTabRow(
                tabs = MyGamesTab.entries.map { it.label },
                selectedIndex = selectedTabIndex,
                onSelect = { selectedTabIndex = it },
            )
            when {
                // The spinner replaces the list only on a first load with nothing cached yet. A
                // refresh while items are already present keeps the current cards on screen.
                ui.isLoading && ui.items.isEmpty() -> {
                    AppLoadingCenter(Modifier.weight(1f))
                }
                // A tab can be empty while other tabs have records, because filtering happens per
                // tab. When an error is set, this branch is skipped so that the else branch can
                // show the error text, even above an empty list.
                filteredItems.isEmpty() && ui.errorMessage == null -> {
                    MyGamesEmptyState(
                        tab = selectedTab,
                        modifier = Modifier.weight(1f),
                    )
                }
                else -> {
                    Column(
                        Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        filteredItems.forEach { item ->
                            MyGameRecordCard(
                                item = item,
                                onClick = {
                                    // Waiting rooms open the lobby; finished rounds open the result, others the game.
                                    when {
                                        // The order of these branches matters. A waiting record
                                        // always opens the lobby, even if it already has a
                                        // roundId. A COMPLETED record with a blank roundId matches
                                        // no branch, so a tap does nothing.
                                        item.kind == "WAITING" || item.status == "WAITING" ->
                                            onNavigateToWaiting(item.roomId)
                                        item.status == "COMPLETED" && !item.roundId.isNullOrBlank() ->
                                            onNavigateToGameResult(item.roundId)
                                        !item.roundId.isNullOrBlank() ->
                                            onNavigateToGame(item.roundId)
                                    }
                                },
                            )
                        }
                        // The error is placed after the cards, so a failed page load keeps the
                        // records already shown.
                        ui.errorMessage?.let { AppErrorText(it) }
                        // Paging is offered only on the history tab. The button is disabled while
                        // isLoadingMore is true, so taps during a running page load are ignored.
                        if (ui.hasMore && selectedTab == MyGamesTab.HISTORY) {
                            AppGoldButton(
                                text = if (ui.isLoadingMore) "加载中…" else "加载更多",
                                onClick = { viewModel.load(refresh = false) },
                                enabled = !ui.isLoadingMore,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun MyGamesEmptyState(
    tab: MyGamesTab,
    modifier: Modifier = Modifier,
) {
    // This when is an expression over the enum, so it must be exhaustive, and adding a tab forces
    // a new title and hint here.
    val (title, hint) = when (tab) {
        MyGamesTab.IN_PROGRESS -> "暂无进行中的游戏" to "加入房间并满员开局后，进行中的对局会显示在这里"
        MyGamesTab.WAITING -> "暂无等待中的房间" to "加入房间后，等待满员的对局会显示在这里"
        MyGamesTab.HISTORY -> "暂无历史游戏" to "已结束的对局记录会显示在这里"
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.88f)
                .clip(RoundedCornerShape(16.dp))
                .background(XbColors.surfaceElevated.copy(alpha = 0.94f))
                .xbGoldCardBorder(radius = 16.dp, active = true)
                .padding(horizontal = 24.dp, vertical = 28.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                color = XbColors.goldBright,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Text(
                text = hint,
                color = XbColors.textPrimary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
            )
        }
    }
}

/**
 * The three tests overlap, so one record can show up in more than one tab. For example, kind
 * "WAITING" with status "RUNNING" appears under both IN_PROGRESS and WAITING. A record whose
 * status is null or unknown and whose kind is not "WAITING" appears in no tab.
 */
private fun filterItemsByTab(items: List<MyGameRecord>, tab: MyGamesTab): List<MyGameRecord> = when (tab) {
    MyGamesTab.IN_PROGRESS -> items.filter {
        it.status == "RUNNING" || it.status == "SETTLING"
    }
    MyGamesTab.WAITING -> items.filter {
        it.kind == "WAITING" || it.status == "WAITING"
    }
    MyGamesTab.HISTORY -> items.filter { it.status == "COMPLETED" }
}

@Composable
private fun MyGameRecordCard(
    item: MyGameRecord,
    onClick: () -> Unit,
) {
    val title = buildRoomTitle(item)
    val statusText = buildStatusText(item)
    // This uses the same waiting test as the tab filter and the click handler, so a card shown as
    // waiting always opens the lobby.
    val isWaiting = item.kind == "WAITING" || item.status == "WAITING"
    // This mirrors the click branches: a card becomes clickable only when at least one navigation
    // branch could fire.
    val canEnter = isWaiting || !item.roundId.isNullOrBlank()

    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(XbColors.surfaceElevated)
            .xbGoldCardBorder(radius = 14.dp, active = item.isActiveRecord())
            .then(
                if (canEnter) {
                    // With indication set to null, a tap shows no ripple. The interaction source
                    // is remembered per card so it stays stable across recompositions.
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClick,
                    )
                } else {
                    Modifier
                }
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                color = XbColors.goldBright,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = statusText,
                color = if (item.isActiveRecord()) XbColors.success else XbColors.textSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        if (isWaiting) {
            AppInfoCard(title = "加入时间", value = formatDateTime(item.joinedAt))
            // Missing counts fall back to defaults. If participantCount and maxParticipants are
            // both null, the card shows "0 / 100".
            val current = item.participantCount ?: 0
            val max = item.maxParticipants ?: 100
            AppInfoCard(
                title = "当前人数",
                value = "$current / $max",
                highlighted = true,
            )
        } else {
            AppInfoCard(title = "开始时间", value = formatDateTime(item.startedAt))
            // For RUNNING and SETTLING, the end-time slot shows in-progress text instead of a
            // time, and the card is highlighted.
            AppInfoCard(
                title = "结束时间",
                value = when (item.status) {
                    "RUNNING", "SETTLING" -> "游戏正在进行中"
                    else -> formatDateTime(item.endedAt).ifBlank { "—" }
                },
                highlighted = item.status == "RUNNING" || item.status == "SETTLING",
            )
            if (item.status == "COMPLETED") {
                // A null isWinner hides the reward line entirely. A winner with a null
                // rewardAmount is shown as receiving 0 gold.
                when (item.isWinner) {
                    true -> "获得奖励 ${item.rewardAmount ?: "0"} 金币"
                    false -> "未获得奖励"
                    null -> null
                }?.let { rewardText ->
                    Text(
                        text = rewardText,
                        color = if (item.isWinner == true) {
                            XbColors.goldBright
                        } else {
                            XbColors.textSecondary
                        },
                        fontSize = 13.sp,
                    )
                }
            }
        }
        if (canEnter) {
            Text(
                text = "点击进入 →",
                color = XbColors.goldDeep,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Records that are waiting, running or settling count as active. This gives the card its gold
 * border and shows the status label in the success color.
 */
private fun MyGameRecord.isActiveRecord(): Boolean =
    kind == "WAITING" || status == "WAITING" || status == "RUNNING" || status == "SETTLING"

/**
 * The title falls back in order: a non-blank configName, then entryGold parsed as an Int, then a
 * generic room name. For example, entryGold "50" gives "50金币寻宝", while "50.5" fails toIntOrNull
 * and gives the generic name.
 */
private fun buildRoomTitle(item: MyGameRecord): String {
    val name = item.configName?.takeIf { it.isNotBlank() }
    if (name != null) return name
    val gold = item.entryGold?.toIntOrNull()
    return if (gold != null) "${gold}金币寻宝" else "寻宝房间"
}

/**
 * Statuses without a label are shown as their raw string, and a null status becomes "—".
 */
private fun buildStatusText(item: MyGameRecord): String = when (item.status) {
    "RUNNING" -> "进行中"
    "SETTLING" -> "结算中"
    "COMPLETED" -> "已结束"
    "WAITING" -> "等待满员中"
    else -> item.status ?: "—"
}

/**
 * Null or blank input gives "—". Otherwise the text is parsed with Instant.parse, which needs an
 * ISO-8601 instant with an offset or "Z", and formatted in the device's default time zone. Text
 * that fails to parse is returned unchanged instead of throwing.
 */
private fun formatDateTime(iso: String?): String {
    if (iso.isNullOrBlank()) return "—"
    return runCatching {
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            .withZone(ZoneId.systemDefault())
            .format(Instant.parse(iso))
    }.getOrElse { iso }
}
