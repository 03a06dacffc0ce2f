/*
 * Builds the shared OkHttp client with the configured connect, read and write timeouts and the two
 * interceptors.
 */
package com.lorronix.core.network

import com.lorronix.core.constants.ApiConstants
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.OkHttpClient

/**
 * OkHttpClient：先加 Bearer 头，再在 401 时刷新 Token 并重试。
 */
class OkHttpClientProvider @Inject constructor(
    authInterceptor: AuthInterceptor,
    tokenRefreshInterceptor: TokenRefreshInterceptor,
) {
    /**
     * authInterceptor is added first, so the refresh interceptor sees requests with the header
     * already set. Its retries call proceed further down the chain and do not pass through
     * authInterceptor again.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(ApiConstants.CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(ApiConstants.READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(ApiConstants.WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .addInterceptor(authInterceptor)
        .addInterceptor(tokenRefreshInterceptor)
        .build()
}
