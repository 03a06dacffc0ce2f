package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding succeeds when any key is absent.
 */
@Serializable
data class DepositAppConfig(
    val exchangeRate: Double? = null,
)
