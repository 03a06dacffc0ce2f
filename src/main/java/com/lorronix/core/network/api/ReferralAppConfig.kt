package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * 分润比例配置
 */
@Serializable
data class ReferralAppConfig(
    val directRate: Double? = null,
    val secondRate: Double? = null,
)
