/*
 * Turns raw WalletTransaction fields into display text and splits transactions between the
 * FundDetailsTab lists. The label and format helpers fall back to a dash or the raw input instead
 * of failing. The filter checks the type against two fixed sets.
 */
package com.lorronix.feature.wallet

import com.lorronix.core.network.api.WalletTransaction
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Unknown codes are shown as-is; a null type gets the generic fallback label.
 */
fun walletTransactionTypeLabel(type: String?): String = when (type) {
    "DEPOSIT" -> "充值"
    "WITHDRAW_LOCK" -> "提现申请"
    "WITHDRAW_COMPLETE" -> "提现完成"
    "WITHDRAW_REJECT" -> "提现拒绝"
    "GAME_REWARD" -> "游戏奖励"
    "ROOM_ENTRY" -> "加入房间"
    "REFERRAL_REWARD" -> "推荐奖励"
    "AGENT_COMMISSION" -> "代理佣金"
    "INSURANCE_PURCHASE" -> "购买保险"
    "INSURANCE_CLAIM_FREEZE" -> "保险赔付冻结"
    "INSURANCE_CLAIM_RELEASE" -> "保险赔付到账"
    "INSURANCE_CLAIM_REJECT" -> "保险赔付拒绝"
    "ADJUSTMENT" -> "账户调整"
    else -> type ?: "交易"
}

fun formatWalletTransactionTime(iso: String?): String {
    if (iso.isNullOrBlank()) return "—"
    return try {
        // Text that is not an ISO-8601 instant throws, and the catch returns the raw string
        // unchanged. Parsed times are shown in the device's default zone.
        val ts = java.time.Instant.parse(iso)
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault())
        formatter.format(ts)
    } catch (_: Throwable) {
        iso
    }
}

fun formatWalletTransactionAmount(amount: String?): String {
    if (amount.isNullOrBlank()) return "—"
    val n = amount.toDoubleOrNull()
    // "12.5" becomes "+12.5"; "0", "-3" and non-numeric text pass through unchanged.
    return if (n != null && n > 0) "+$amount" else amount
}

private val EARNINGS_TYPES = setOf(
    "GAME_REWARD",
    "ROOM_ENTRY",
    "REFERRAL_REWARD",
    "AGENT_COMMISSION",
    "INSURANCE_PURCHASE",
    "INSURANCE_CLAIM_FREEZE",
    "INSURANCE_CLAIM_RELEASE",
    "INSURANCE_CLAIM_REJECT",
)

private val FLOW_TYPES = setOf(
    "DEPOSIT",
    "WITHDRAW_LOCK",
    "WITHDRAW_COMPLETE",
    "WITHDRAW_REJECT",
    "ADJUSTMENT",
)

fun filterTransactionsByTab(
    transactions: List<WalletTransaction>,
    tab: FundDetailsTab,
): List<WalletTransaction> = transactions.filter { tx ->
    val t = tx.type ?: ""
    when (tab) {
        FundDetailsTab.EARNINGS -> t in EARNINGS_TYPES
        FundDetailsTab.FLOW -> t in FLOW_TYPES
    }
}
