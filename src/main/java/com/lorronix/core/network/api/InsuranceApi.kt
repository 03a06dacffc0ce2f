/*
 * Declares Retrofit suspend endpoints for listing insurance products, purchasing one by id and
 * fetching the user's policies, each wrapped in ApiResponse.
 */
package com.lorronix.core.network.api

import com.lorronix.core.network.ApiResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface InsuranceApi {
    @GET("insurance/products")
    suspend fun listProducts(): ApiResponse<List<InsuranceProductItem>>

    /**
     * productId is substituted into the path, and Retrofit URL-encodes it by default.
     */
    @POST("insurance/purchase/{productId}")
    suspend fun purchase(@Path("productId") productId: String): ApiResponse<UserInsurancePolicy>

    @GET("insurance/mine")
    suspend fun myPolicies(): ApiResponse<List<UserInsurancePolicy>>
}
