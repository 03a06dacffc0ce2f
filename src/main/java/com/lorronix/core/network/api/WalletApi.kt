/*
 * Declares Retrofit suspend calls that fetch the wallet balance and a paged transaction list, each
 * wrapped in ApiResponse.
 */
package com.lorronix.core.network.api

import com.lorronix.core.network.ApiResponse
import com.lorronix.core.network.PaginatedResult
import retrofit2.http.GET
import retrofit2.http.Query

interface WalletApi {
    @GET("wallet/balance")
    suspend fun getBalance(): ApiResponse<WalletBalance>

    /**
     * Without arguments, this requests page 1 with 20 items per page.
     */
    @GET("wallet/transactions")
    suspend fun listTransactions(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): ApiResponse<PaginatedResult<WalletTransaction>>
}
