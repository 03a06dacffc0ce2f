package com.lorronix.feature.wallet

/**
 * 提现页 UI 状态。
 */
data class WithdrawUiState(
    val isLoading: Boolean = false,
    val isSubmitting: Boolean = false,
    val errorMessage: String? = null,

    // 可用余额
    val availableBalance: String? = null,

    // 表单
    val goldAmount: String = "",
    val address: String = "",
    val network: String = "TRC20",

    // 费率
    val feeRate: Double = 0.01,
    val minGold: Double = 100.0,
    val exchangeRate: Double = 1.0,

    // 费用预估
    val estimatedFee: String = "—",
    val actualUsdt: String = "—",

    // 是否提交成功
    val submitSuccess: Boolean = false,
) {
    /** 费率百分比文本，如 "1.00%" */
    val feePercentLabel: String get() = "%.2f%%".format(feeRate * 100)
}
