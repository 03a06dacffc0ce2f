package com.lorronix.core.constants

/**
 * API 常量配置
 *
 * JVM 系统属性 lorronix.server.origin / lorronix.ws.url 可把地址指向本机服务；未设置时使用下列默认值。
 */
object ApiConstants {
    /** API 基础 URL */
    val BASE_URL: String get() = "$SERVER_ORIGIN/api/v1/"

    /** WebSocket URL */
    val WS_URL: String get() = System.getProperty("lorronix.ws.url") ?: "https://app.example/ws"

    /** API 服务端媒体根地址 */
    val SERVER_ORIGIN: String get() = System.getProperty("lorronix.server.origin") ?: "https://app.example"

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
