/*
 * Retrofit service whose suspend GET calls fetch app config, about-page text and release info,
 * each wrapped in ApiResponse.
 */
package com.lorronix.core.network.api

import com.lorronix.core.network.ApiResponse
import retrofit2.http.GET

interface AppConfigApi {

    /**
     * Relative paths resolve against the Retrofit base URL.
     */
    @GET("config/app")
    suspend fun getAppConfig(): ApiResponse<AppConfig>

    /** 关于我们（标题/内容/官网） */
    @GET("config/about")
    suspend fun getAboutPage(): ApiResponse<AboutPageContent>

    /** 版本更新信息 */
    @GET("config/app-release")
    suspend fun getAppRelease(): ApiResponse<AppReleaseInfo>
}
