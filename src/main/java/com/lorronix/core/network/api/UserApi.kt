package com.lorronix.core.network.api

import com.lorronix.core.network.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST

/**
 * 与用户模块相关的 API 接口。
 */
interface UserApi {

    /**
     * 获取当前登录用户的资料信息。
     */
    @GET("users/profile")
    suspend fun getProfile(): ApiResponse<UserProfile>

    /**
     * 查询当前用户是否可以恢复未完成的参与。
     */
    @GET("users/participation/recover")
    suspend fun recoverParticipation(): ApiResponse<ParticipationRecovery>

    /**
     * 选择一个皮肤作为当前使用的皮肤。
     * 后端会返回更新后的用户资料。
     */
    @POST("users/skin/select")
    suspend fun selectSkin(@Body body: SelectSkinRequest): ApiResponse<UserProfileInfo>

    /**
     * 更新当前用户资料（昵称、提现地址）。
     * 后端会返回最新的用户资料。
     */
    @PATCH("users/profile")
    suspend fun updateProfile(@Body body: UpdateProfileRequest): ApiResponse<UserProfileInfo>
}
