/*
 * Decides whether a user's insurance policy is in force and builds the text shown after a
 * successful purchase. Expiry instants are parsed from ISO strings and shown to the minute in the
 * Asia/Shanghai zone.
 */
package com.lorronix.feature.insurance

import com.lorronix.core.network.api.UserInsurancePolicy
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

private val expiresDisplayFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
    .withZone(ZoneId.of("Asia/Shanghai"))

/** ACTIVE 且未过期才算有效（无到期时间或无法解析时视为有效） */
fun isInsurancePolicyActive(policy: UserInsurancePolicy): Boolean {
    // The status check is exact and case-sensitive, so "active" is rejected before the expiry is
    // ever looked at.
    if (policy.status != "ACTIVE") return false
    val exp = policy.expiresAt ?: return true
    val expires = runCatching { Instant.parse(exp) }.getOrNull()
    return expires == null || expires.isAfter(Instant.now())
}

fun hasAnyActiveInsurance(policies: List<UserInsurancePolicy>): Boolean =
    policies.any(::isInsurancePolicyActive)

fun formatInsurancePurchaseSuccessMessage(policy: UserInsurancePolicy): String {
    val name = policy.roomConfigName ?: policy.productName ?: "保险"
    // When expiresAt is null or fails Instant.parse, the validity line is left out of the message
    // entirely.
    val expired = policy.expiresAt?.let { formatInsuranceExpiresAt(it) }
    return buildString {
        append("已成功购买【$name】")
        if (expired != null) append("\n有效期至：$expired")
        append("\n空签赔付保障已生效。")
    }
}

fun formatInsuranceExpiresAt(iso: String): String? =
    runCatching {
        expiresDisplayFormatter.format(Instant.parse(iso))
    }.getOrNull()
