/*
 * Picks a home room card image and text alignment; with the same entryGold and index, START pairs
 * with the 100 card and CENTER with the 500 and 1000 cards.
 */
package com.lorronix.asset

/** 首页房间宫格：按进场金币匹配图，缺省按 index 轮询。 */
object HomeRoomCardRegistry {
    fun cardAssetKey(entryGold: String?, index: Int): AssetKey =
        when (entryGold) {
            "100" -> AssetKey.HOME_ROOM_CARD_100
            "500" -> AssetKey.HOME_ROOM_CARD_500
            "1000" -> AssetKey.HOME_ROOM_CARD_1000
            else -> when (index % 3) {
                // Only exact strings match above; otherwise index 4 gives 4 % 3 = 1, the 500 card,
                // and -1 keeps -1, taking else.
                0 -> AssetKey.HOME_ROOM_CARD_100
                1 -> AssetKey.HOME_ROOM_CARD_500
                else -> AssetKey.HOME_ROOM_CARD_1000
            }
        }

    fun textAlign(index: Int): HomeRoomCardTextAlign =
        when (index % 3) {
            0 -> HomeRoomCardTextAlign.START
            1 -> HomeRoomCardTextAlign.CENTER
            else -> HomeRoomCardTextAlign.CENTER
        }

    fun textAlign(entryGold: String?, index: Int): HomeRoomCardTextAlign =
        when (entryGold) {
            "100" -> HomeRoomCardTextAlign.START
            "500", "1000" -> HomeRoomCardTextAlign.CENTER
            else -> textAlign(index)
        }
}
