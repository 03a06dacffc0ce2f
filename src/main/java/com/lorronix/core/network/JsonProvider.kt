package com.lorronix.core.network

import javax.inject.Inject
import kotlinx.serialization.json.Json

/**
 * 全局 Json 配置：忽略未知字段；缺失字段取 DTO 默认值，显式 null 保持为 null。
 */
class JsonProvider @Inject constructor() {
    val json: Json = Json { ignoreUnknownKeys = true }
}
