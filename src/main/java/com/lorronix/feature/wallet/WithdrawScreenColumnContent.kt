package com.lorronix.feature.wallet

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppGoldButton
import com.lorronix.ui.AppInfoCard
import com.lorronix.ui.AppInputField
import com.lorronix.ui.AppSectionTitle
import com.lorronix.ui.XbColors

/** Scroll column content for withdrawal request. */
@Composable
internal fun WithdrawContent(
    viewModel: WithdrawViewModel,
    uiState: WithdrawUiState,
) {
    AppInfoCard(
        "可提现余额",
        "${uiState.availableBalance ?: "—"} 金币",
        highlighted = true,
    )

    AppSectionTitle("提现信息")

    Text(
        "USDT · ${uiState.network}",
        color = XbColors.goldBright,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
    Text(
        "仅支持 ${uiState.network} 网络，请确保收款地址与网络一致",
        color = XbColors.textSecondary,
        fontSize = 12.sp,
        modifier = Modifier.padding(top = 6.dp, bottom = 4.dp),
    )

    AppInputField(
        value = uiState.goldAmount,
        onValueChange = viewModel::updateGoldAmount,
        label = "提现金币",
        placeholder = "请输入提现金币数量",
    )

    Text(
        "最低提现 ${formatWithdrawAmount(uiState.minGold)} 金币 · 手续费 ${uiState.feePercentLabel}",
        color = XbColors.textSecondary,
        fontSize = 12.sp,
        modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
    )

    AppInfoCard(
        "手续费（${uiState.feePercentLabel}）",
        if (uiState.estimatedFee == "—") "—" else "${uiState.estimatedFee} 金币",
    )
    AppInfoCard(
        "实际到账 USDT",
        if (uiState.actualUsdt == "—") "—" else "${uiState.actualUsdt} USDT",
        highlighted = true,
    )

    AppSectionTitle("收款地址")
    AppInputField(
        value = uiState.address,
        onValueChange = viewModel::updateAddress,
        label = "${uiState.network} 提现地址",
        placeholder = "请输入 T 开头的 34 位 TRC20 地址",
    )
    Text(
        "请仔细核对地址，错误网络或地址将导致资产无法找回",
        color = XbColors.textSecondary,
        fontSize = 12.sp,
        modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
    )

    uiState.errorMessage?.let { AppErrorText(it) }

    AppGoldButton(
        text = if (uiState.isSubmitting) "提交中…" else "确认提现",
        onClick = viewModel::submit,
        enabled = !uiState.isSubmitting,
    )
}
