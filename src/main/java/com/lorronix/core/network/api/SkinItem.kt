package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class SkinItem(
    val id: String,
    val name: String? = null,
    val assetKey: String? = null,
    val sortOrder: Int? = null,
    val priceGold: String? = null,
    val shopCategory: String? = null,
)
