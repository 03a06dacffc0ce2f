package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/** 用户保险单 DTO - 购买记录、保费、到期、理赔状态 */
@Serializable
data class UserInsurancePolicy(
    val id: String,
    val productName: String? = null,
    val roomConfigName: String? = null,
    val entryGold: String? = null,
    val premiumPaid: String? = null,
    val purchasedAt: String? = null,
    val expiresAt: String? = null,
    val status: String? = null,
    val claimedAt: String? = null
)
