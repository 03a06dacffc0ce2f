/*
 * Renders the short round summary with a centered treasure image, the winner count, the losing
 * seat and the code sum when present, and buttons to the report and home. The caller supplies
 * winners and total, which are printed as given, so 99 and 100 show "99 / 100".
 */
package com.lorronix.feature.game

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorronix.asset.TreasureTokenImage
import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppGoldButton
import com.lorronix.ui.AppInfoCard
import com.lorronix.ui.AppLoadingCenter

@Composable
internal fun ColumnScope.GameResultScreenContent(
    uiState: GameUiState,
    winners: Int,
    total: Int,
    onNavigateToReport: () -> Unit,
    onNavigateToHome: () -> Unit,
) {
    // The spinner shows only while loading with no round yet, so a refresh of a loaded round keeps
    // the body visible. The error text shows independently of both.
    if (uiState.isLoading && uiState.round == null) AppLoadingCenter()
    uiState.errorMessage?.let { AppErrorText(it) }

    if (uiState.round != null) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TreasureTokenImage(entryGold = uiState.round?.entryGold, size = 96.dp)
        }
        AppInfoCard("获得宝藏", "$winners / $total", highlighted = true)
        // This card is skipped when result or loserSeatIndex is null.
        uiState.round?.result?.loserSeatIndex?.let {
            AppInfoCard("未找到宝藏席位", "${it}号")
        }
        // The sum is passed through without further formatting.
        uiState.round?.verification?.fairCodeSum?.let {
            AppInfoCard("鼠签码总和", it)
        }
        AppGoldButton("查看探险报告", onNavigateToReport)
        AppGoldButton("返回首页", onNavigateToHome)
    }
}
