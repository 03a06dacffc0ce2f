/*
 * Builds the one Retrofit instance that the service interfaces are created from, using the
 * injected OkHttp client and Json.
 */
package com.lorronix.core.network

import com.lorronix.core.constants.ApiConstants
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Retrofit 实例：基于 ApiConstants.BASE_URL（以 / 结尾），各接口路径不带前导斜杠。
 */
@Singleton
class ApiClient @Inject constructor(
    okHttpClient: OkHttpClient,
    json: Json,
) {
    /**
     * A path with a leading slash would resolve against the host root instead, dropping any path
     * that BASE_URL carries.
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(ApiConstants.BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
}
