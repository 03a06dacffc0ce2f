/*
 * Retrofit suspend endpoints that list skins, fetch the user's own skins and purchase one, each
 * result wrapped in ApiResponse.
 */
package com.lorronix.core.network.api

import com.lorronix.core.network.ApiResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SkinApi {
    /**
     * Calling without an argument sends category=SKIN as the query parameter.
     */
    @GET("skins") suspend fun listSkins(@Query("category") category: String = "SKIN"): ApiResponse<List<SkinItem>>
    @GET("skins/mine") suspend fun mySkins(): ApiResponse<List<UserSkinItem>>
    /**
     * The skinId argument fills the {skinId} path segment.
     */
    @POST("skins/{skinId}/purchase") suspend fun purchase(@Path("skinId") skinId: String): ApiResponse<UserSkinItem>
}
