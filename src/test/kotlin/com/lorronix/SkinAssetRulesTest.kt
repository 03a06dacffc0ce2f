/*
 * Unit tests for SkinAssetRegistry: reading a skin index from the server's keys, the placeholder
 * keys and the mirror sprite keys, and choosing a mirror sprite key.
 */
package com.lorronix

import com.lorronix.asset.SkinAssetRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The skin key forms that occur: the server's, the placeholders', the mirror sprites'. */
class SkinAssetRulesTest {
    @Test
    fun parsesTheSkinIndexOfEveryKeyForm() {
        assertEquals(1, SkinAssetRegistry.parseSkinIndex("skin_01"))
        assertEquals(10, SkinAssetRegistry.parseSkinIndex("skin_10"))
        assertEquals(3, SkinAssetRegistry.parseSkinIndex("skin/placeholder_3"))
        assertEquals(7, SkinAssetRegistry.parseSkinIndex("mirror_sprite_skin_07"))
        // The registry rejects index 11, and a null key gives null rather than an error.
        assertNull(SkinAssetRegistry.parseSkinIndex("skin_11"))
        assertNull(SkinAssetRegistry.parseSkinIndex(null))
    }

    @Test
    fun mirrorSpriteFollowsTheSkinElseTheSeat() {
        assertEquals("mirror_sprite_skin_04", SkinAssetRegistry.mirrorSkinAssetKey("skin_04", 12, isMe = true))
        // When the key is null, the sprite comes from the seat: seat 12 gives
        // mirror_sprite_skin_02.
        assertEquals("mirror_sprite_skin_02", SkinAssetRegistry.mirrorSkinAssetKey(null, 12, isMe = false))
    }
}
