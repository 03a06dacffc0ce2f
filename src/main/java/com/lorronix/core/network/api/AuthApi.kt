/*
 * Suspending Retrofit calls for SMS-code authentication: each one POSTs a serialized request body
 * and returns the server's ApiResponse envelope, holding either tokens or EmptyData.
 */
package com.lorronix.core.network.api

import com.lorronix.core.network.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {

    @POST("auth/sms/send")
    suspend fun sendSmsCode(@Body body: SendSmsRequest): ApiResponse<EmptyData>

    @POST("auth/register")
    suspend fun register(@Body body: RegisterRequest): ApiResponse<AuthTokens>

    @POST("auth/login")
    suspend fun login(@Body body: LoginRequest): ApiResponse<AuthTokens>

    @POST("auth/forgot-password")
    suspend fun forgotPassword(@Body body: ForgotPasswordRequest): ApiResponse<EmptyData>

    /**
     * Trades a refresh request for a new AuthTokens, the same type that login and register return.
     */
    @POST("auth/refresh")
    suspend fun refresh(@Body body: RefreshRequest): ApiResponse<AuthTokens>
}
