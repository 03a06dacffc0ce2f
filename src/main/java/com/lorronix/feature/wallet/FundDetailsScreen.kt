/*
 * Shows wallet transactions under two tabs, reading the view model's UI state with lifecycle
 * awareness. The screen keeps the selected tab index itself, filters the loaded transactions for
 * that tab, and shows one of three bodies: a loading spinner, an empty message, or a scrolling
 * list with error text and a load-more button. The button calls the view model's loadMore to fetch
 * further pages. Each list entry is drawn by WalletTransactionRow, which colours the amount by its
 * sign.
 */
package com.lorronix.feature.wallet

import androidx.compose.foundation.background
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
import com.lorronix.core.network.api.WalletTransaction
import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppGoldButton
import com.lorronix.ui.AppLoadingCenter
import com.lorronix.ui.AppPageScaffold
import com.lorronix.ui.AppTabRow
import com.lorronix.ui.XbColors
import com.lorronix.ui.xbGoldCardBorder

/**
 * 资金明细：按“收益 / 流水”两个页签展示钱包流水。
 */
@Composable
fun FundDetailsScreen(
    onNavigateBack: () -> Unit,
    viewModel: FundDetailsViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Held with remember, so the chosen tab goes back to index 0 whenever the screen leaves
    // composition.
    var selectedTabIndex by remember { mutableIntStateOf(0) }
    // The order of these entries fixes which tab each AppTabRow index stands for, since both the
    // labels and the filter read them by position.
    val tabs = FundDetailsTab.entries
    // Keyed on both the list and the index, so filtering reruns when a new page arrives or the tab
    // changes, but not on other recompositions.
    val filteredItems = remember(uiState.transactions, selectedTabIndex) {
        filterTransactionsByTab(uiState.transactions, tabs[selectedTabIndex])
    }

    AppPageScaffold(
        showBack = true,
        title = "资金明细",
        onBack = onNavigateBack,
        backgroundAssetKey = AssetKey.PAGE_BG_WALLET,
    ) { contentModifier ->
        Column(
            modifier = contentModifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            val tabLabels = tabs.map { it.label }
            AppTabRow(
                tabs = tabLabels,
                selectedIndex = selectedTabIndex,
                onSelect = { selectedTabIndex = it },
            )

            when {
                // The spinner is only for the first load. If 20 rows are already loaded and
                // isLoading is true, the later branches run and the list stays visible.
                uiState.isLoading && uiState.transactions.isEmpty() -> {
                    AppLoadingCenter(modifier = Modifier.weight(1f))
                }

                // The empty message shows only when there is no error and no further page. An
                // empty tab with an error or a further page falls through to the list branch, so
                // the error text and the load-more button still appear.
                filteredItems.isEmpty() && uiState.errorMessage == null && !uiState.hasMore -> {
                    FundDetailsEmptyState(
                        tab = tabs[selectedTabIndex],
                        modifier = Modifier.weight(1f),
                    )
                }

                else -> {
                    // weight(1f) gives the list the height left under the tab row. This is a plain
                    // scrolling Column, not a lazy list, so every filtered row is composed at
                    // once.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Only rows for the current tab are drawn. Loaded rows of the other tab
                        // are kept in state but not shown here.
                        filteredItems.forEach { transaction ->
                            WalletTransactionRow(transaction = transaction)
                        }
                        uiState.errorMessage?.let { err ->
                            AppErrorText(message = err)
                        }
                        if (uiState.hasMore) {
                            // The button is disabled while isLoadingMore is true, so repeated taps
                            // cannot start overlapping page loads. Its label also switches to the
                            // loading text.
                            AppGoldButton(
                                text = if (uiState.isLoadingMore) "加载中…" else "加载更多",
                                onClick = viewModel::loadMore,
                                enabled = !uiState.isLoadingMore,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun FundDetailsEmptyState(
    tab: FundDetailsTab,
    modifier: Modifier = Modifier,
) {
    // This when is used as a value, so it must cover every FundDetailsTab entry. Adding a tab
    // without a message here will not compile.
    val message = when (tab) {
        FundDetailsTab.EARNINGS -> "暂无游戏收益记录"
        FundDetailsTab.FLOW -> "暂无充值或提现记录"
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            text = message,
            color = XbColors.textSecondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun WalletTransactionRow(transaction: WalletTransaction, modifier: Modifier = Modifier) {
    val amountText = transaction.amount.orEmpty()
    val numeric = amountText.toDoubleOrNull()
    // For example, "-12.50" parses to -12.5 and gets the error colour, "0" gets textPrimary, and
    // any non-numeric text also gets textPrimary.
    val amountColor = when {
        numeric == null -> XbColors.textPrimary
        numeric > 0 -> XbColors.success
        numeric < 0 -> XbColors.error
        else -> XbColors.textPrimary
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(XbColors.surfaceElevated)
            .xbGoldCardBorder(14.dp)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the text column shrink so the amount on the right keeps its full width.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = walletTransactionTypeLabel(transaction.type),
                color = XbColors.goldBright,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // A null or blank remark shows a dash, so every row has the same three lines.
            Text(
                text = transaction.remark?.takeIf { it.isNotBlank() } ?: "—",
                color = XbColors.textSecondary,
                fontSize = 12.sp,
            )
            Text(
                text = formatWalletTransactionTime(transaction.createdAt),
                color = XbColors.textSecondary,
                fontSize = 11.sp,
            )
        }
        // The colour comes from the raw amount string, while the text shown is the formatted form
        // of that same string.
        Text(
            text = formatWalletTransactionAmount(amountText),
            color = amountColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
