package com.lorronix.core.network

import kotlinx.serialization.Serializable

/**
 * 分页列表载荷。
 */
@Serializable
data class PaginatedResult<T>(
    val items: List<T> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val pageSize: Int = 20,
    val totalPages: Int = 1,
)
