package com.lorronix.core.constants

/**
 * API 常量配置
 */
object ApiConstants {
    /** API 基础 URL */
    val BASE_URL: String = "https://app.example/api/v1/"

    /** WebSocket URL */
    val WS_URL: String = "https://app.example/ws"

    /** API 服务端媒体根地址 */
    val SERVER_ORIGIN: String = "https://app.example"

    /** 将 API 返回的相对媒体地址补齐为可直接交给 Coil/Image 的绝对地址。 */
    fun resolveMediaUrl(url: String?): String? {
        // Null or blank input yields null. Only paths starting with "/" get SERVER_ORIGIN
        // prepended, so "/media/a.jpg" becomes SERVER_ORIGIN + "/media/a.jpg". Any other value is
        // returned unchanged.
        if (url.isNullOrBlank()) return null
        return if (url.startsWith("/")) "${SERVER_ORIGIN.trimEnd('/')}$url" else url
    }

    /** 网络超时配置（秒） */
    const val CONNECT_TIMEOUT_SECONDS = 30L
    const val READ_TIMEOUT_SECONDS = 30L
    const val WRITE_TIMEOUT_SECONDS = 30L
}
