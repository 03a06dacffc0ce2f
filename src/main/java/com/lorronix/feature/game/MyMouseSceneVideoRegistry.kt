/*
 * Resolves resource ids for the 我的鼠鼠 scene video and its frame overlay, and holds the constants
 * that place the video inside the frame's safe area. Lookups go by name through
 * Resources.getIdentifier, which gives 0 on no match. Skin videos try a numbered skin name, then
 * skin_01, then the default video.
 */
package com.lorronix.feature.game

import android.content.Context
import com.lorronix.R
import com.lorronix.asset.SkinAssetRegistry

/**
 * 我的鼠鼠模块的场景背景视频。
 *
 * 视频资源760x1090，放置在安全区内并留出边框空间
 * 
 */
object MyMouseSceneVideoRegistry {
    const val DEFAULT_VIDEO_NAME = "my_mouse_scene"

    const val FRAME_PX_WIDTH = 1024
    /**
     * Safe-area size in pixels, so the aspect ratio below is 1024 / 1536 ≈ 0.667.
     */
    const val FRAME_PX_HEIGHT = 1536

    /** 安全区宽高比（width / height） */
    const val FRAME_ASPECT_RATIO =
        FRAME_PX_WIDTH.toFloat() / FRAME_PX_HEIGHT

    /** 安全区内视频左右留边（占安全区宽度） */
    const val VIDEO_INSET_HORIZONTAL_RATIO = 0.13f

    /** 安全区内视频顶边留边（占安全区高度，从安全区最上缘起算） */
    const val VIDEO_INSET_TOP_RATIO = 0.14f

    /** 安全区内视频底边留边，与顶边不对称（占安全区高度） */
    const val VIDEO_INSET_BOTTOM_RATIO = 0.15f

    /** 视频导出建议：VIDEO_PX_HEIGHT ≈ FRAME_PX_HEIGHT * (1 - TOP - BOTTOM) */
    const val VIDEO_DURATION_SEC = 5
    const val VIDEO_PX_WIDTH = 760
    /**
     * Matches the height rule above: 1536 × (1 − 0.14 − 0.15) = 1090.56, which rounds to 1090.
     */
    const val VIDEO_PX_HEIGHT = 1090

    /** 视频在安全区内的纵向拉伸比例 */
    const val VIDEO_STRETCH_Y = 1.14f

    fun frameOverlayResId(context: Context): Int =
        context.resources
            .getIdentifier(
                "my_mouse_frame_overlay",
                "drawable",
                context.packageName,
            )
            .takeIf { it != 0 }
            ?: R.drawable.my_mouse_frame_overlay

    fun hasFrameOverlay(context: Context): Boolean =
        frameOverlayResId(context) != 0

    fun defaultVideoResId(context: Context): Int? =
        videoResId(context, DEFAULT_VIDEO_NAME)

    /**
     * Searches only the app's raw resources, and takeIf turns the 0 of a failed lookup into null.
     */
    fun videoResId(context: Context, rawName: String): Int? =
        context.resources
            .getIdentifier(rawName, "raw", context.packageName)
            .takeIf { it != 0 }

    /** 皮肤视频：my_mouse_scene_skin_XX，未命中 fallback 至 skin_01 再默认场景 */
    fun skinVideoResId(context: Context, skinAssetKey: String?): Int? {
        // A key with no parsable index returns null at once and tries no fallback.
        val index = SkinAssetRegistry.parseSkinIndex(skinAssetKey) ?: return null
        // %02d zero-pads the index, so index 3 looks up my_mouse_scene_skin_03.
        val skinSpecific = videoResId(context, "my_mouse_scene_skin_%02d".format(index))
        if (skinSpecific != null) return skinSpecific
        val fallbackSkin = videoResId(context, "my_mouse_scene_skin_01")
        if (fallbackSkin != null) return fallbackSkin
        return defaultVideoResId(context)
    }

    fun hasSkinSceneVideo(context: Context, skinAssetKey: String?): Boolean =
        skinVideoResId(context, skinAssetKey) != null && hasFrameOverlay(context)
}
