package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * 业务无载荷时的占位对象。
 */
@Serializable
object EmptyData
