package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null; status is PENDING, APPROVED or REJECTED.
 */
@Serializable
data class InsuranceClaimDto(
    val amount: String? = null,
    val status: String? = null,
)
