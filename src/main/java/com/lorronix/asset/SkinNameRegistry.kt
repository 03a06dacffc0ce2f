/*
 * Resolves a skin's display name from a 1-based index parsed out of its asset key. displayName
 * keeps any backend name that is not blank and not generic, and only otherwise uses the local
 * list.
 */
package com.lorronix.asset

/**
 * 皮肤中文名：按顺序固定命名（1探险鼠…10古墓鼠）。
 * 展示优先用后端名；若后端为「皮肤N」或为空则按 assetKey 换成本地命名。
 */
object SkinNameRegistry {

    private val namesByIndex = listOf(
        "探险鼠",
        "海盗鼠",
        "萌萌鼠",
        "魔法鼠",
        "国王鼠",
        "牛仔鼠",
        "忍者鼠",
        "科技鼠",
        "功夫鼠",
        "古墓鼠",
    )

    /**
     * The pattern must match the whole string, so a name with other text around the generic form
     * is kept unchanged.
     */
    private val genericNamePattern = Regex("^皮肤\\d+$")

    fun nameForIndex(index: Int?): String? {
        if (index == null || index !in 1..namesByIndex.size) {
            return null
        }
        return namesByIndex[index - 1]
    }

    fun nameForAssetKey(assetKey: String?): String? {
        return nameForIndex(SkinAssetRegistry.parseSkinIndex(assetKey))
    }

    fun displayName(apiName: String?, assetKey: String?): String {
        val byAsset = nameForAssetKey(assetKey)
        if (!apiName.isNullOrBlank() && !genericNamePattern.matches(apiName)) {
            return apiName
        }
        // For a blank or generic apiName, the local name comes first, then a non-blank generic
        // apiName, then the fixed fallback. For example, a generic name with an unparseable key is
        // returned as it is.
        return byAsset ?: apiName?.takeIf { it.isNotBlank() } ?: "探险家"
    }
}
