/*
 * Describes one insurance product record that kotlinx.serialization decodes, with optional link
 * fields to a room configuration.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * Only id is required; any other key missing from the input decodes as null instead of failing.
 */
@Serializable
data class InsuranceProductItem(
    val id: String,
    val name: String? = null,
    val premiumGold: String? = null,
    val validityDays: Int? = null,
    val validityHours: Int? = null,
    val enabled: Boolean? = null,
    val sortOrder: Int? = null,
    val roomConfigId: String? = null,
    val roomConfigName: String? = null,
    val entryGold: String? = null,
)
