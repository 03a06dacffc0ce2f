/*
 * Serializable record in which only id is required; every other field defaults to null.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class TreasureType(
    val id: String,
    val name: String? = null,
    val category: String? = null,
    val iconKey: String? = null,
)
