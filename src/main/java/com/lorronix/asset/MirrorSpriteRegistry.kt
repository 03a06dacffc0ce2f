package com.lorronix.asset

import android.content.Context

/** 镜中精灵表（drawable mirror_sprite_skin_NN，6 帧 × 96px）。 */
object MirrorSpriteRegistry {

    /** 按名称查 drawable；不存在时返回 null，由调用方回退到 SkinAvatar。 */
    fun spriteResId(context: Context, spriteName: String): Int? =
        context.resources
            .getIdentifier(spriteName, "drawable", context.packageName)
            .takeIf { it != 0 }

    /** 首帧前的错开延时：相邻 phaseIndex 相差一帧（165ms），六个一轮。 */
    fun animationPhaseOffsetMs(phaseIndex: Int): Long = Math.floorMod(phaseIndex, 6) * 165L
}
