/*
 * Retrofit suspend endpoints for deposits: fetching payment details, creating an order by
 * multipart upload of the amount and a proof file, and listing orders page by page. Each call
 * returns its payload wrapped in ApiResponse.
 */
package com.lorronix.core.network.api

import com.lorronix.core.network.ApiResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface DepositApi {
    @GET("deposits/payment-info")
    suspend fun paymentInfo(): ApiResponse<DepositPaymentInfo>

    /** Multipart upload of the amount together with the payment proof. */
    @Multipart
    @POST("deposits")
    suspend fun create(
        @Part("usdtAmount") usdtAmount: RequestBody,
        @Part proof: MultipartBody.Part,
    ): ApiResponse<DepositOrder>

    /**
     * When callers omit them, the query sends page 1 with a page size of 20.
     */
    @GET("deposits")
    suspend fun list(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): ApiResponse<DepositListResult>
}
