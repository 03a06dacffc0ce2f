package com.lorronix.core.network.api

import com.lorronix.core.network.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Kotlin fills in the defaults at the call site, so both query parameters are always sent.
 */
interface RankingApi {
    /** 排行榜
     *  @param period 榜单周期，默认 TOTAL
     *  @param limit  拉取条数，默认 50 */
    @GET("rankings")
    suspend fun listRankings(
        @Query("period") period: String = "TOTAL",
        @Query("limit") limit: Int = 50,
    ): ApiResponse<List<RankingEntry>>
}
