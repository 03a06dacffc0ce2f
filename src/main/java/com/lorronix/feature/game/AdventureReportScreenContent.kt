/*
 * Renders the end-of-round report for the current player inside a column. It shows a treasure
 * image for a winner, the player's role, outcome and seat, then an insurance claim section and a
 * fairness verification section. Everything is read from uiState.round and the nullable
 * participant me. Each section appears only when its backing value is non-null, and the home
 * button closes the loaded body.
 */
package com.lorronix.feature.game

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorronix.asset.SkinNameRegistry
import com.lorronix.asset.TreasureTokenImage
import com.lorronix.core.network.api.GameParticipant
import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppGoldButton
import com.lorronix.ui.AppInfoCard
import com.lorronix.ui.AppLoadingCenter
import com.lorronix.ui.AppSectionTitle

@Composable
internal fun ColumnScope.AdventureReportScreenContent(
    uiState: GameUiState,
    me: GameParticipant?,
    onNavigateToHome: () -> Unit,
) {
    // The loading indicator and the error text are independent, so both can show at once. The body
    // below shows once the round is loaded, so a repoll or a passing error does not hide it.
    if (uiState.isLoading && uiState.round == null) AppLoadingCenter()
    uiState.errorMessage?.let { AppErrorText(it) }

    if (uiState.round != null) {
        AppSectionTitle("本局结果")

        // The comparison with true treats a null me or a null isWinner as not a winner, so the
        // image and the highlight are skipped in those cases.
        if (me?.isWinner == true) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                TreasureTokenImage(entryGold = uiState.round?.entryGold, size = 96.dp)
            }
        }

        AppInfoCard("角色", SkinNameRegistry.displayName(me?.nickname, me?.skinAssetKey))
        AppInfoCard(
            title = "宝藏结果",
            value = if (me?.isWinner == true) "获得宝藏" else "未获得宝藏",
            highlighted = me?.isWinner == true,
        )
        // The seat card is omitted when me or seatIndex is null; a seatIndex of 7 renders as "7号".
        me?.seatIndex?.let { AppInfoCard("我的席位", "${it}号") }

        uiState.round?.insuranceClaim?.let { claim ->
            AppSectionTitle("保险赔付")
            // A null amount prints "-" before the unit. The highlight is an exact, case-sensitive
            // match on "APPROVED".
            AppInfoCard("赔付金额", (claim.amount ?: "-") + " 金币", highlighted = claim.status == "APPROVED")
            AppInfoCard("状态", insuranceClaimStatusLabel(claim.status))
            // The extra explanation card appears only for the exact status "PENDING".
            if (claim.status == "PENDING") {
                AppInfoCard("说明", "您本局抽到空签，入场费已入账并冻结，等待管理员审核通过后解冻")
            }
        }

        uiState.round?.verification?.let { v ->
            AppSectionTitle("公平验算")
            v.loserSeat?.let { AppInfoCard("空签席位", "${it}号") }
            v.fairCodeSum?.let { AppInfoCard("100码总和", it) }
            v.remainder?.let {
                // A remainder of 0 is labelled as seat 100, so remainders 1 to 99 name the
                // same-numbered seat; for example, 37 shows as "37".
                AppInfoCard("除以100余数", if (it == 0) "0（即100号）" else "$it")
            }
            // The explanation and the per-seat list appear only when participants is non-empty.
            // Each participant adds one card titled by its seat, showing "-" when its fairCode is
            // null.
            if (v.participants.isNotEmpty()) {
                AppInfoCard("验算说明", "将下列100个鼠签码全部相加，除以100看余数，应等于空签号")
                v.participants.forEach { p ->
                    AppInfoCard("${p.seatIndex}号", p.fairCode ?: "-")
                }
            }
        }

        AppGoldButton("返回首页", onNavigateToHome)
    }
}
