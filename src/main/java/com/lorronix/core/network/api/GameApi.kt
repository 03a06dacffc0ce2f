/*
 * Retrofit suspend calls for game history: two paged listings and a single-round lookup, all
 * wrapped in ApiResponse.
 */
package com.lorronix.core.network.api

import com.lorronix.core.network.ApiResponse
import com.lorronix.core.network.PaginatedResult
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

// ==================== 游戏历史 API ====================

interface GameApi {
    /**
     * Omitting arguments requests page 1 with 20 items per page.
     */
    @GET("games/my-games")
    suspend fun myGames(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): ApiResponse<PaginatedResult<MyGameRecord>>

    @GET("games/my-rounds")
    suspend fun myRounds(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): ApiResponse<PaginatedResult<GameRoundSummary>>

    /**
     * id is inserted into the URL path, not sent as a query.
     */
    @GET("games/rounds/{id}")
    suspend fun getRound(
        @Path("id") id: String
    ): ApiResponse<GameRoundDetail>
}
