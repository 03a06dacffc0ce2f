/*
 * A missing code defaults to -1, so a reply without one counts as failed.
 */
package com.lorronix.core.network

import kotlinx.serialization.Serializable

/**
 * 服务端统一响应包装：code 为 0 表示成功，message 为提示文案，data 为业务载荷。
 */
@Serializable
data class ApiResponse<T>(
    val code: Int = -1,
    val message: String = "",
    val data: T? = null,
) {
    val isSuccess: Boolean get() = code == 0
}
