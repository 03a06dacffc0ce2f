/*
 * Retrofit interface whose suspend calls fetch treasure types and the caller's paged treasures,
 * each wrapped in ApiResponse.
 */
package com.lorronix.core.network.api

import com.lorronix.core.network.ApiResponse
import com.lorronix.core.network.PaginatedResult
import retrofit2.http.GET
import retrofit2.http.Query

interface TreasureApi {
    @GET("treasures/types")
    suspend fun listTypes(): ApiResponse<List<TreasureType>>

    /**
     * If callers omit page and pageSize, the request sends 1 and 20 as query parameters.
     */
    @GET("treasures/mine")
    suspend fun myTreasures(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): ApiResponse<PaginatedResult<UserTreasure>>
}
