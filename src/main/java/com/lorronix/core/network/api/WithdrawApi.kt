/*
 * Retrofit endpoints for withdrawals: read the config, create an order, and page through past
 * orders, each result wrapped in ApiResponse.
 */
package com.lorronix.core.network.api

import com.lorronix.core.network.ApiResponse
import com.lorronix.core.network.PaginatedResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WithdrawApi {
    @GET("withdrawals/config") suspend fun getConfig(): ApiResponse<WithdrawConfig>
    @POST("withdrawals") suspend fun create(@Body body: CreateWithdrawRequest): ApiResponse<WithdrawOrder>
    /**
     * Unless the caller overrides them, paging starts at page 1 with 20 orders per page.
     */
    @GET("withdrawals") suspend fun list(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): ApiResponse<PaginatedResult<WithdrawOrder>>
}
