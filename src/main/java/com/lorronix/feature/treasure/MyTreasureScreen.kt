/*
 * Renders the treasure page. It collects TreasureViewModel's uiState, derives the category chip
 * labels and three tier rows from it on each recomposition, and draws them inside AppPageScaffold
 * with the treasure tab selected. buildTreasureTierRows pairs each fixed tier with a TreasureType
 * and counts that tier's UserTreasure entries. typeNameMatchesTier supplies the name-based
 * fallback for both the pairing and the counting. TreasureTierCountRow draws one such row.
 */
package com.lorronix.feature.treasure

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import com.lorronix.asset.TreasureTokenImage
import com.lorronix.core.network.api.TreasureType
import com.lorronix.core.network.api.UserTreasure
import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppFilterChip
import com.lorronix.ui.AppLoadingCenter
import com.lorronix.ui.AppPageScaffold
import com.lorronix.ui.XbCardThemes
import com.lorronix.ui.XbColors
import com.lorronix.ui.placeholder.MainBottomBar
import com.lorronix.ui.placeholder.MainTab
import com.lorronix.ui.xbGoldCardBorder

/**
 * 我的宝藏页。
 *
 * 100 / 500 / 1000 为**固定**三档；数量按 [UserTreasure] 统计。
 */
@Composable
fun MyTreasureScreen(
    onNavigateToHome: () -> Unit,
    onNavigateToWallet: () -> Unit,
    onNavigateToTeam: () -> Unit,
    onNavigateToProfile: () -> Unit,
    model: TreasureViewModel = hiltViewModel(),
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // "全部" is always the first chip; null categories are dropped and duplicates removed in
    // first-seen order, so categories [A, null, A, B] give 全部, A, B.
    val tabs = listOf("全部") + state.types.mapNotNull { it.category }.distinct()
    // Rebuilt on every recomposition because it is not wrapped in remember; this is cheap since
    // there are only three tiers.
    val rows = buildTreasureTierRows(state.types, state.treasures)

    AppPageScaffold(
        title = "我的宝藏",
        backgroundAssetKey = AssetKey.PAGE_BG_TREASURE,
        theme = XbCardThemes.orange,
        bottomBar = {
            MainBottomBar(
                selected = MainTab.TREASURE,
                onHome = onNavigateToHome,
                onTreasure = {},
                onWallet = onNavigateToWallet,
                onTeam = onNavigateToTeam,
                onProfile = onNavigateToProfile,
            )
        },
    ) { modifier ->
        if (state.isLoading) {
            // While loading, only the spinner is drawn; the labelled return leaves the content
            // lambda, so chips, the error text and the rows are all skipped.
            AppLoadingCenter(modifier)
            return@AppPageScaffold
        }
        Column(
            modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // A chip shows as selected only when selectedCategory equals its label string
                // exactly; tapping it only forwards that label to selectCategory.
                tabs.forEach { tab ->
                    AppFilterChip(
                        label = tab,
                        selected = state.selectedCategory == tab,
                        onClick = { model.selectCategory(tab) },
                    )
                }
            }
            // The error text appears between the chips and the rows without hiding the rows.
            state.errorMessage?.let { AppErrorText(it) }

            Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                // There are always three rows, even with empty lists, in which case each shows its
                // default label and a count of 0.
                rows.forEach { row -> TreasureTierCountRow(row) }
            }
        }
    }
}

/**
 * Lays out one tier: a 72dp token, then the label and caption taking the remaining width through
 * weight(1f), which pushes the large count to the right edge.
 */
@Composable
private fun TreasureTierCountRow(row: TreasureTierRow) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(XbColors.surfaceElevated)
            .xbGoldCardBorder(16.dp)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TreasureTokenImage(
            iconKey = row.iconKey,
            typeName = row.label,
            entryGold = row.entryGold.toString(),
            size = 72.dp,
        )
        Spacer(Modifier.width(16.dp))
        Column(Modifier.weight(1f)) {
            Text(
                row.label,
                color = XbColors.goldBright,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                "已获得",
                color = XbColors.textSecondary,
                fontSize = 12.sp,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
        Text(
            "${row.count}",
            color = XbColors.goldBright,
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/** 固定三档行（100 / 500 / 1000）；类型先按 iconKey 匹配，再按名称匹配。 */
private fun buildTreasureTierRows(
    types: List<TreasureType>,
    treasures: List<UserTreasure>,
): List<TreasureTierRow> {
    val tiers = listOf(
        Triple(100, "gold", "100金币场宝藏"),
        Triple(500, "silver", "500金币场宝藏"),
        Triple(1000, "bronze", "1000金币场宝藏"),
    )
    // In each Triple, the second element is the icon key to look up and reuse when no type
    // matches, and the third is the label to use in that case.
    return tiers.map { (entry, iconDefault, defaultLabel) ->
        val type = types.find { it.iconKey.equals(iconDefault, ignoreCase = true) }
            ?: types.find { typeNameMatchesTier(it.name, entry) }
        // A matched type with an id counts treasures by typeId. Otherwise each treasure's typeName
        // goes through the name rule, so a treasure named "500金币场宝藏" counts toward the 500 tier.
        val count = if (type?.id != null) {
            treasures.count { it.typeId == type.id }
        } else {
            treasures.count { typeNameMatchesTier(it.typeName, entry) }
        }
        // The label also falls back to the default when a matched type has a null name, and the
        // iconKey falls back when it has a null iconKey.
        TreasureTierRow(
            entryGold = entry,
            label = type?.name ?: defaultLabel,
            iconKey = type?.iconKey ?: iconDefault,
            count = count,
        )
    }
}

private fun typeNameMatchesTier(name: String?, entry: Int): Boolean {
    // Null or blank names never match any tier.
    if (name.isNullOrBlank()) return false
    return when (entry) {
        // Excluding "1000" keeps a name such as "1000金币场宝藏" from also matching the 100 tier; any
        // entry other than 100, 500 or 1000 matches nothing.
        100 -> name.contains("100") && !name.contains("1000")
        500 -> name.contains("500")
        1000 -> name.contains("1000")
        else -> false
    }
}
