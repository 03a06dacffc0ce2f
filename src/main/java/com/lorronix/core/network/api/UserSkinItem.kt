/*
 * Serializable skin entry for a user; only id is required, and any absent field decodes as null.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class UserSkinItem(
    val id: String,
    val skinId: String? = null,
    val name: String? = null,
    val assetKey: String? = null,
    val isEquipped: Boolean? = null,
)
