/*
 * A kotlinx.serialization payload that carries one skin identifier.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * Because skinId has no default, decoding fails when the field is missing.
 */
@Serializable
data class SelectSkinRequest(
    val skinId: String,
)
