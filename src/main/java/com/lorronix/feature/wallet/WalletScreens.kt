/*
 * Compose screens for the wallet area: a wallet overview, a deposit page and a withdraw page. Each
 * screen collects its ViewModel's uiState flow in a lifecycle-aware way and shows a centered
 * loader until that screen's loading flag clears. The wallet screen also reports to its ViewModel
 * when it becomes visible or hidden. The deposit screen gathers payment info, a photo picker and
 * the clipboard, and hands them with the model to DepositContent. The withdraw screen leaves the
 * page once the state reports a successful submit.
 */
package com.lorronix.feature.wallet

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.lorronix.asset.AssetKey
import com.lorronix.core.constants.ApiConstants
import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppGoldButton
import com.lorronix.ui.AppGradientHeroCard
import com.lorronix.ui.AppLoadingCenter
import com.lorronix.ui.AppPageScaffold
import com.lorronix.ui.AppScrollColumn
import com.lorronix.ui.AppSectionTitle
import com.lorronix.ui.XbCardThemes
import com.lorronix.ui.XbColors
import com.lorronix.ui.XbGradients
import com.lorronix.ui.placeholder.MainBottomBar
import com.lorronix.ui.placeholder.MainTab

/**
 * Wallet tab root. It uses the five navigation callbacks for the bottom bar and the wallet
 * actions, and it drives the ViewModel's visibility callbacks from the host lifecycle.
 */
@Composable
fun WalletScreen(
    onNavigateToHome: () -> Unit,
    onNavigateToTreasure: () -> Unit,
    onNavigateToTeam: () -> Unit,
    onNavigateToProfile: () -> Unit,
    onNavigateToDeposit: () -> Unit,
    onNavigateToWithdraw: () -> Unit,
    onNavigateToFundDetails: () -> Unit,
    model: WalletViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // state stops updating while the screen is in the background.
    val state by model.uiState.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current

    // The effect is keyed on both the lifecycle owner and the model. If either one changes,
    // onDispose removes the old observer and reports hidden before a new observer is registered.
    DisposableEffect(lifecycleOwner, model) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // ON_RESUME and ON_PAUSE form the visible window. All other lifecycle events are
                // ignored.
                Lifecycle.Event.ON_RESUME -> model.onScreenVisible()
                Lifecycle.Event.ON_PAUSE -> model.onScreenHidden()
                else -> Unit
            }
        }
        // A newly added observer is brought up to the owner's current state. If the owner is
        // already resumed, ON_RESUME is delivered right away, so onScreenVisible fires on first
        // composition.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // Leaving composition, for example when navigating to another tab, does not raise
            // ON_PAUSE. This call ends the visible window in that case, and it can follow an
            // earlier onScreenHidden from a pause.
            model.onScreenHidden()
        }
    }

    // The wallet tab's own bottom-bar handler is a no-op because this screen is already the wallet
    // destination.
    AppPageScaffold(
        title = "我的钱包",
        theme = XbCardThemes.blue,
        backgroundAssetKey = AssetKey.PAGE_BG_WALLET,
        bottomBar = {
            MainBottomBar(
                selected = MainTab.WALLET,
                onHome = onNavigateToHome,
                onWallet = {},
                onTreasure = onNavigateToTreasure,
                onTeam = onNavigateToTeam,
                onProfile = onNavigateToProfile,
            )
        },
    ) { modifier ->
        if (state.isLoading) {
            // While isLoading is true, only the loader is drawn and the whole content column is
            // skipped.
            AppLoadingCenter(modifier)
        } else {
            AppScrollColumn(modifier) {
                WalletContent(
                    onNavigateToFundDetails = onNavigateToFundDetails,
                    uiState = state,
                    onNavigateToDeposit = onNavigateToDeposit,
                    onNavigateToWithdraw = onNavigateToWithdraw,
                )
            }
        }
    }
}

/**
 * Balance card, the three wallet actions, then the recent transactions. An error sits under the
 * actions, so the last known balance stays readable.
 */
@Composable
internal fun WalletContent(
    onNavigateToFundDetails: () -> Unit,
    uiState: WalletUiState,
    onNavigateToDeposit: () -> Unit,
    onNavigateToWithdraw: () -> Unit,
) {
    val balance = uiState.balance
    AppGradientHeroCard(theme = XbCardThemes.blue) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BoxGoldCoin()
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text("金币余额", color = Color.White.copy(alpha = 0.78f), fontSize = 13.sp)
                // A null balance object shows a dash instead of a number.
                Text(
                    balance?.balance ?: "—",
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Each part falls back on its own. For example, with available "12.5" and frozen
                // null, this line reads "可用 12.5 · 冻结 —".
                Text(
                    "可用 ${balance?.available ?: "—"} · 冻结 ${balance?.frozen ?: "—"}",
                    color = Color.White.copy(alpha = 0.78f),
                    fontSize = 12.sp,
                )
            }
        }
    }
    // All three buttons have weight 1f. They split the row width equally after the two 12dp gaps.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        AppGoldButton(text = "充值", onClick = onNavigateToDeposit, modifier = Modifier.weight(1f))
        AppGoldButton(text = "提现", onClick = onNavigateToWithdraw, modifier = Modifier.weight(1f))
        AppGoldButton(text = "资金明细", onClick = onNavigateToFundDetails, modifier = Modifier.weight(1f))
    }
    uiState.errorMessage?.let { AppErrorText(it) }
    AppSectionTitle("最近交易")
    // An empty list shows a placeholder line instead of rows, and the section title still appears.
    if (uiState.transactions.isEmpty()) {
        Text("暂无交易记录", color = XbColors.textSecondary, fontSize = 14.sp)
    } else {
        uiState.transactions.forEach { transaction ->
            WalletTransactionRow(transaction = transaction)
        }
    }
}

/**
 * Circular coin badge used on the balance card.
 */
@Composable
internal fun BoxGoldCoin() {
    // The clip comes before the background, so the coin gradient fills only the circle and not the
    // square bounds.
    Box(
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .background(XbGradients.coin),
        contentAlignment = Alignment.Center,
    ) {
        Text("¥", color = XbColors.buttonText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Deposit page. The proof image picker is registered here, so its launcher survives recomposition
 * and is handed down to DepositContent.
 */
@Composable
fun DepositScreen(
    onNavigateBack: () -> Unit,
    model: DepositViewModel = hiltViewModel(),
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    val pay = state.paymentInfo
    // When payment info has not arrived, or has no value, the minimum deposit falls back to 10.0.
    val minUsdt = pay?.minUsdt ?: 10.0
    val clipboard = LocalClipboardManager.current
    // PickVisualMedia returns null when the user cancels. That null is passed straight to
    // setProofUri, just like a real selection.
    val proofPicker = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
    ) { uri -> model.setProofUri(uri) }
    // The QR address is resolved on every recomposition from the current payment info, even when
    // pay is null.
    val qrUrl = ApiConstants.resolveMediaUrl(pay?.qrImageUrl)

    AppPageScaffold(
        showBack = true,
        onBack = onNavigateBack,
        title = "充值",
        backgroundAssetKey = AssetKey.PAGE_BG_WALLET,
    ) { modifier ->
        if (state.isLoadingPaymentInfo) {
            AppLoadingCenter(modifier)
        } else {
            AppScrollColumn(modifier) {
                DepositContent(
                    model = model,
                    minUsdt = minUsdt,
                    proofPicker = proofPicker,
                    onNavigateBack = onNavigateBack,
                    pay = pay,
                    qrUrl = qrUrl,
                    clipboard = clipboard,
                    state = state,
                )
            }
        }
    }
}

/**
 * Upload tile for the deposit proof. With no uri it shows a prompt. With a uri it shows a 160dp
 * preview plus re-pick and remove links.
 */
@Composable
internal fun DepositProofUploadBox(
    uri: Uri?,
    onPick: () -> Unit,
    onRemove: () -> Unit,
) {
    // Clip and border come before clickable, so the ripple stays inside the rounded shape. Padding
    // comes after clickable, so the padded area is also tappable.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(XbColors.surfaceElevated)
            .border(1.dp, XbColors.border, RoundedCornerShape(14.dp))
            .clickable(onClick = onPick)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        if (uri != null) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                AsyncImage(
                    model = uri,
                    contentDescription = "支付凭证",
                    modifier = Modifier
                        .size(160.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(XbColors.surface),
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Re-pick calls the same onPick as the surrounding tile.
                    Text(
                        "重新选择",
                        color = XbColors.goldBright,
                        fontSize = 13.sp,
                        modifier = Modifier.clickable(onClick = onPick),
                    )
                    // This inner clickable consumes the tap, so removing does not also trigger the
                    // tile's onPick.
                    Text(
                        "移除",
                        color = XbColors.textSecondary,
                        fontSize = 13.sp,
                        modifier = Modifier.clickable(onClick = onRemove),
                    )
                }
            }
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    "点击上传支付凭证",
                    color = XbColors.goldBright,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    "支持转账截图、钱包记录等图片",
                    color = XbColors.textSecondary,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Whole values print without decimals and others print with two. For example, 100.0 gives "100"
 * and 12.5 gives "12.50".
 */
internal fun formatWithdrawAmount(value: Double): String =
    if (value % 1.0 == 0.0) value.toLong().toString() else "%.2f".format(value)

@Composable
fun WithdrawScreen(
    onNavigateBack: () -> Unit,
    model: WithdrawViewModel = hiltViewModel(),
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // The effect restarts whenever submitSuccess changes. It navigates back only once the flag is
    // true, and does nothing on the initial false.
    LaunchedEffect(state.submitSuccess) {
        if (state.submitSuccess) onNavigateBack()
    }

    AppPageScaffold(
        showBack = true,
        onBack = onNavigateBack,
        title = "提现",
        backgroundAssetKey = AssetKey.PAGE_BG_WALLET,
    ) { modifier ->
        if (state.isLoading) {
            AppLoadingCenter(modifier)
        } else {
            AppScrollColumn(modifier) {
                // The model is passed along with the state so the content can send input and
                // submit actions back to it.
                WithdrawContent(model, state)
            }
        }
    }
}
