/*
 * Turns a failed call's exception into message text, trying the error body's JSON message field
 * before the fixed fallbacks.
 */
package com.lorronix.core.network

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException
import java.io.IOException

/**
 * 把请求异常转换为给用户看的文案：HTTP 错误取响应体里的 message，网络异常给出网络提示。
 */
object ApiErrorParser {
    private val json = Json { ignoreUnknownKeys = true }

    fun parseMessage(throwable: Throwable): String = when (throwable) {
        is HttpException -> runCatching {
            val body = throwable.response()?.errorBody()?.string().orEmpty()
            json.parseToJsonElement(body).jsonObject["message"]?.jsonPrimitive?.content
        }.getOrNull()?.takeIf { it.isNotBlank() } ?: "请求失败（${throwable.code()}）"
        is IOException -> "网络错误，请检查网络后重试"
        else -> throwable.message ?: "请求失败"
    }
}
