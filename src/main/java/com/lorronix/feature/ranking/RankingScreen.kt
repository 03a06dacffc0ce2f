package com.lorronix.feature.ranking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorronix.asset.AssetKey
import com.lorronix.core.network.api.RankingEntry
import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppLoadingCenter
import com.lorronix.ui.AppPageScaffold
import com.lorronix.ui.AppTabRow
import com.lorronix.ui.XbColors
import com.lorronix.ui.xbGoldCardBorder

/**
 * 宝藏排行榜页：总榜 / 月榜 / 周榜切换。
 */
@Composable
fun RankingScreen(
    onNavigateBack: () -> Unit,
    viewModel: RankingViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    AppPageScaffold(
        title = "排行榜",
        showBack = true,
        onBack = onNavigateBack,
        backgroundAssetKey = AssetKey.PAGE_BG_PROFILE,
    ) { modifier ->
        Column(
            modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The tab labels come from RankingPeriod.entries, so the index maps straight back to a
            // period.
            AppTabRow(
                tabs = RankingPeriod.entries.map { it.label },
                selectedIndex = uiState.period.ordinal,
                onSelect = { viewModel.setPeriod(RankingPeriod.entries[it]) },
            )
            when {
                uiState.isLoading -> AppLoadingCenter(Modifier.weight(1f))
                uiState.errorMessage != null -> AppErrorText(uiState.errorMessage.orEmpty())
                uiState.entries.isEmpty() -> Text(
                    text = "暂无排行数据",
                    color = XbColors.textSecondary,
                    fontSize = 14.sp,
                )
                else -> LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // A missing rank falls back to the list position.
                    itemsIndexed(uiState.entries) { index, entry ->
                        RankingEntryRow(entry = entry, rank = entry.rank ?: (index + 1))
                    }
                }
            }
        }
    }
}

@Composable
private fun RankingEntryRow(entry: RankingEntry, rank: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(XbColors.surfaceElevated)
            .xbGoldCardBorder(16.dp, active = rank <= 3)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "$rank",
            color = XbColors.goldBright,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.width(16.dp))
        Column(Modifier.weight(1f)) {
            Text(
                entry.nickname ?: "鼠友",
                color = XbColors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                "鼠签码 ${entry.fairCode ?: "—"}",
                color = XbColors.textSecondary,
                fontSize = 12.sp,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(
                "${entry.treasureCount ?: 0} 个宝藏",
                color = XbColors.goldBright,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                "积分 ${entry.score ?: "0"}",
                color = XbColors.textSecondary,
                fontSize = 12.sp,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
    }
}
