/*
 * Maps a skin's 1-based position to one of ten card asset keys. cardAssetKey always returns a card
 * and falls back to the first one, while cardAssetKeyForSkinAssetKey parses the index through
 * SkinAssetRegistry and returns null when it cannot match a card.
 */
package com.lorronix.asset

object SkinCardRegistry {

    private val cardsBySortOrder = listOf(
        AssetKey.SKIN_CARD_EXPLORER,
        AssetKey.SKIN_CARD_PIRATE,
        AssetKey.SKIN_CARD_CUTE,
        AssetKey.SKIN_CARD_MAGIC,
        AssetKey.SKIN_CARD_KING,
        AssetKey.SKIN_CARD_COWBOY,
        AssetKey.SKIN_CARD_NINJA,
        AssetKey.SKIN_CARD_TECH,
        AssetKey.SKIN_CARD_KUNGFU,
        AssetKey.SKIN_CARD_TOMB,
    )

    fun cardAssetKey(sortOrder: Int?): AssetKey {
        // A null order counts as 1. For example, order 3 gives index 2, which is the third card,
        // and orders 0 or 11 fall back to the first card.
        val index = (sortOrder ?: 1) - 1
        return if (index in cardsBySortOrder.indices) {
            cardsBySortOrder[index]
        } else {
            cardsBySortOrder.first()
        }
    }

    fun cardAssetKeyForSkinAssetKey(assetKey: String?): AssetKey? {
        val index = SkinAssetRegistry.parseSkinIndex(assetKey) ?: return null
        // Unlike cardAssetKey, an index outside 1..10 or an unparseable key returns null rather
        // than a default card.
        return if (index in 1..cardsBySortOrder.size) {
            cardsBySortOrder[index - 1]
        } else {
            null
        }
    }
}
