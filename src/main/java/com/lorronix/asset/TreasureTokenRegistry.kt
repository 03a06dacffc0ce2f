/*
 * Picks a treasure token image by trying entryGold first, then iconKey, then digits found in the
 * type name, and renders the chosen image through AssetImage. tokenAssetKey returns at the first
 * source that yields a value. The composable passes its inputs straight through and uses typeName
 * as the content description.
 */
package com.lorronix.asset

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 宝藏令牌：优先按 entryGold（100/500/1000）选图；再按 iconKey（gold/silver/bronze）；最后按名称『100/500/1000』解析。
 */
object TreasureTokenRegistry {

    fun tokenAssetKey(
        iconKey: String? = null,
        typeName: String? = null,
        entryGold: String? = null,
    ): AssetKey {
        // Any number that parses wins, even one that is not 100, 500 or 1000. For example, "250"
        // maps to the 100 token through assetKeyForEntryGold, and iconKey and the name are never
        // checked.
        entryGold?.toIntOrNull()?.let { tier ->
            return assetKeyForEntryGold(tier)
        }

        // The key is compared without regard to case. An unknown or null key falls through to
        // parsing the name.
        when (iconKey?.lowercase()) {
            "bronze" -> return AssetKey.TREASURE_TOKEN_1000
            "silver" -> return AssetKey.TREASURE_TOKEN_500
            "gold" -> return AssetKey.TREASURE_TOKEN_100
        }

        parseTierFromName(typeName)?.let { tier ->
            return assetKeyForEntryGold(tier)
        }

        // Reached only when none of the three sources produces a tier.
        return AssetKey.TREASURE_TOKEN_100
    }

    fun assetKeyForEntryGold(entryGold: Int): AssetKey {
        return when (entryGold) {
            100 -> AssetKey.TREASURE_TOKEN_100
            500 -> AssetKey.TREASURE_TOKEN_500
            1000 -> AssetKey.TREASURE_TOKEN_1000
            else -> AssetKey.TREASURE_TOKEN_100
        }
    }

    /**
     * "1000" is checked first because it also contains "100". For example, a name with "1000" in
     * it gives 1000, not 100.
     */
    private fun parseTierFromName(name: String?): Int? {
        if (name.isNullOrBlank()) return null
        return when {
            name.contains("1000") -> 1000
            name.contains("500") -> 500
            name.contains("100") -> 100
            else -> null
        }
    }
}

@Composable
fun TreasureTokenImage(
    modifier: Modifier = Modifier,
    iconKey: String? = null,
    typeName: String? = null,
    entryGold: String? = null,
    size: Dp = 64.dp,
) {
    AssetImage(
        assetKey = TreasureTokenRegistry.tokenAssetKey(
            iconKey = iconKey,
            typeName = typeName,
            entryGold = entryGold,
        ),
        modifier = modifier.size(size),
        contentDescription = typeName ?: "宝藏令牌",
        contentScale = ContentScale.Fit,
    )
}
