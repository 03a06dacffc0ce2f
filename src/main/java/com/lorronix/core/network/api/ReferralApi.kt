package com.lorronix.core.network.api

import com.lorronix.core.network.ApiResponse
import com.lorronix.core.network.PaginatedResult
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 推荐/团队 Referral API 接口
 *
 * 用于查询推荐团队统计和直推成员列表。
 */
interface ReferralApi {

    /**
     * 获取我的团队统计数据。
     */
    @GET("referrals/team/stats")
    suspend fun teamStats(): ApiResponse<TeamStats>

    /**
     * 获取我的直推成员列表（分页）。
     */
    @GET("referrals/team/direct")
    suspend fun directMembers(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): ApiResponse<PaginatedResult<DirectMember>>
}
