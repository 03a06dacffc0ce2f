package com.lorronix.core.network.api

import com.lorronix.core.network.ApiResponse
import com.lorronix.core.network.PaginatedResult
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface SupportApi {

    @GET("support/conversation")
    suspend fun getConversation(): ApiResponse<SupportConversation?>

    @GET("support/messages")
    suspend fun listMessages(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 100,
    ): ApiResponse<PaginatedResult<SupportMessage>>

    @POST("support/messages")
    suspend fun sendMessage(@Body body: SendSupportMessageRequest): ApiResponse<SupportMessage>

    @GET("support/unread-count")
    suspend fun unreadCount(): ApiResponse<SupportUnreadCount>

    @Multipart
    @POST("support/upload-image")
    suspend fun uploadImage(@Part image: MultipartBody.Part): ApiResponse<String?>
}
