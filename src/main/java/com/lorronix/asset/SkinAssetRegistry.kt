/*
 * Converts between skin index numbers and string keys, reading only a key's trailing digits and
 * writing indexes back with two digits.
 */
package com.lorronix.asset

/**
 * 皮肤资源键：服务端下发 "skin_01".."skin_10"，占位为 "skin/placeholder_N"，
 * 镜中精灵名为 "mirror_sprite_skin_NN"；三种写法都以皮肤序号（1..10）结尾。
 */
object SkinAssetRegistry {

    private const val SKIN_COUNT = 10

    private val trailingNumber = Regex("(\\d+)$")

    /** 取键末尾的数字作为皮肤序号；不在 1..10 内或无数字时返回 null。 */
    fun parseSkinIndex(assetKey: String?): Int? {
        if (assetKey.isNullOrBlank()) return null
        // Digits that overflow Int make toIntOrNull return null, so such a key is rejected like
        // one without digits; leading zeros are accepted, so "skin_003" gives 3.
        val index = trailingNumber.find(assetKey.trim())?.groupValues?.get(1)?.toIntOrNull() ?: return null
        return index.takeIf { it in 1..SKIN_COUNT }
    }

    /** 序号对应的服务端皮肤键，如 3 → "skin_03"。 */
    internal fun assetKeyForIndex(index: Int): String = "skin_%02d".format(index)

    /** 注册页随机头像。 */
    fun randomAssetKey(): String = assetKeyForIndex((1..SKIN_COUNT).random())

    /**
     * 镜中格子的精灵名 "mirror_sprite_skin_NN"：有皮肤用皮肤序号，否则按席位号轮换，
     * 同一局内每个席位稳定。
     */
    fun mirrorSkinAssetKey(skinAssetKey: String?, seatIndex: Int, isMe: Boolean): String {
        // Without a parsable skin, seat 1 maps to skin 1 and seat 11 wraps back to skin 1;
        // floorMod keeps low seats in range, so seat 0 gives floorMod(-1, 10) + 1 = 10.
        val index = parseSkinIndex(skinAssetKey) ?: (Math.floorMod(seatIndex - 1, SKIN_COUNT) + 1)
        return "mirror_sprite_" + assetKeyForIndex(index)
    }

    /** 无图时占位框里的文字：名称，有标签时另起一行。 */
    fun placeholderLabel(name: String, tag: String?): String =
        if (tag.isNullOrBlank()) name else "$name\n$tag"
}
