package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

// ---------- Ranking ----------

@Serializable
data class RankingEntry(
    val rank: Int? = null,
    val userId: String? = null,
    val nickname: String? = null,
    val fairCode: String? = null,
    val treasureCount: Int? = null,
    val score: String? = null,
)
