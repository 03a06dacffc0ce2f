/*
 * Declares suspend HTTP calls for rooms: listing configs, waiting rooms and home snapshots,
 * reading one room, joining, and ensuring a room per config; each wraps its payload in
 * ApiResponse.
 */
package com.lorronix.core.network.api

import com.lorronix.core.network.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * RoomApi — Retrofit 接口.
 */
interface RoomApi {

    @GET("rooms/configs")
    suspend fun listConfigs(): ApiResponse<List<RoomConfig>>

    /**
     * Retrofit drops a null query value, so the default sends no configId filter.
     */
    @GET("rooms/waiting")
    suspend fun listWaiting(@Query("configId") configId: String? = null): ApiResponse<List<RoomSummary>>

    @GET("rooms/{id}")
    suspend fun getRoom(@Path("id") id: String): ApiResponse<RoomDetail>

    @POST("rooms/join")
    suspend fun join(@Body body: JoinRoomRequest): ApiResponse<JoinRoomResult>

    @GET("rooms/home-snapshots")
    suspend fun homeSnapshots(): ApiResponse<List<HomeCardSnapshot>>

    @POST("rooms/ensure/{configId}")
    suspend fun ensureRoom(@Path("configId") configId: String): ApiResponse<RoomSummary>
}
