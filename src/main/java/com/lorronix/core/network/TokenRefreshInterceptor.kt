package com.lorronix.core.network

import com.lorronix.core.constants.ApiConstants
import com.lorronix.core.datastore.TokenStore
import com.lorronix.core.network.api.AuthTokens
import com.lorronix.core.network.api.RefreshRequest
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * 收到 401 时用 refreshToken 调用 auth/refresh，保存新 Token 后把原请求重试一次；
 * 刷新失败则原样返回 401。刷新请求直接走 OkHttp（不能用 AuthApi：依赖成环）。
 */
class TokenRefreshInterceptor @Inject constructor(
    private val tokenStore: TokenStore,
    private val json: Json,
) : Interceptor {
    private val lock = Any()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.code != 401 || request.url.encodedPath.endsWith("auth/refresh")) return response
        // The body is kept so the 401 can still be returned after the connection is released.
        val failed = response.newBuilder().body(response.peekBody(Long.MAX_VALUE)).build()
        response.close()
        val newToken = synchronized(lock) { refresh(chain, request) } ?: return failed
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $newToken").build())
    }

    /** Returns the access token to retry with, or null when no refresh is possible. */
    private fun refresh(chain: Interceptor.Chain, request: Request): String? = runBlocking {
        // Another call may have refreshed while this one waited for the lock.
        val current = tokenStore.getAccessToken()
        if (!current.isNullOrBlank() && request.header("Authorization") != "Bearer $current") {
            return@runBlocking current
        }
        val refreshToken = tokenStore.getRefreshToken() ?: return@runBlocking null
        val body = json.encodeToString(RefreshRequest.serializer(), RefreshRequest(refreshToken))
            .toRequestBody("application/json".toMediaType())
        val refreshRequest = Request.Builder().url(ApiConstants.BASE_URL + "auth/refresh").post(body).build()
        val tokens = runCatching {
            chain.proceed(refreshRequest).use { response ->
                json.decodeFromString(ApiResponse.serializer(AuthTokens.serializer()), response.body!!.string())
            }
        }.getOrNull()?.takeIf { it.isSuccess }?.data ?: return@runBlocking null
        tokenStore.saveTokens(tokens.accessToken, tokens.refreshToken, tokens.userId)
        tokens.accessToken
    }
}
