/*
 * Groups optional game, referral, deposit and withdraw config sections; any section missing from
 * the payload deserializes to null.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class AppConfig(
    val game: GameAppConfig? = null,
    val referral: ReferralAppConfig? = null,
    val deposit: DepositAppConfig? = null,
    val withdraw: WithdrawConfig? = null,
)
