/*
 * Draws a character avatar from a horizontal sprite strip of six 96-pixel frames. It looks up a
 * resource id through MirrorSpriteRegistry and decodes it, and if either step gives null it falls
 * back to SkinAvatar. A coroutine writes the frame index into state that the Canvas reads, so each
 * change redraws the avatar.
 */
package com.lorronix.asset

import android.graphics.BitmapFactory
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.delay

/**
 * Mirror 体系内角色：用精灵表（6×96）循环帧。
 * [phaseIndex] 错开动画相位。
 * [framed]：用更大外扩绘制；回退到 SkinAvatar 时不受 [small] 限制播放。
 */
@Composable
fun MirrorSpriteAvatar(
    spriteName: String,
    size: Dp,
    modifier: Modifier = Modifier,
    skinName: String? = null,
    animate: Boolean = false,
    small: Boolean = false,
    fast: Boolean = false,
    phaseIndex: Int = 0,
    framed: Boolean = false,
) {
    val context = LocalContext.current
    val resId = remember(spriteName) { MirrorSpriteRegistry.spriteResId(context, spriteName) }
    if (resId == null) {
        // Unless framed, the fallback animates only when small is also set.
        SkinAvatar(
            skinAssetKey = spriteName,
            size = size,
            modifier = modifier,
            skinName = skinName,
            animate = if (framed) animate else animate && small,
        )
        return
    }
    val bitmap = remember(resId) {
        // Turning off density scaling keeps the bitmap at its real pixel size, so the 96-pixel
        // frame offsets still line up.
        val opts = BitmapFactory.Options().apply { inScaled = false }
        BitmapFactory.decodeResource(context.resources, resId, opts)?.asImageBitmap()
    }
    if (bitmap == null) {
        SkinAvatar(
            skinAssetKey = spriteName,
            size = size,
            modifier = modifier,
            skinName = skinName,
            animate = if (framed) animate else animate && small,
        )
        return
    }
    // The keys reset the frame to 0 whenever animate or phaseIndex changes.
    val frame = remember(animate, phaseIndex) { mutableIntStateOf(0) }
    // One six-frame loop takes 600, 750 or 990 ms.
    val stepMs = when {
        fast -> 100L
        small -> 125L
        else -> 165L
    }
    val offsetMs = MirrorSpriteRegistry.animationPhaseOffsetMs(phaseIndex)
    LaunchedEffect(animate, small, fast, phaseIndex) {
        if (!animate) {
            frame.intValue = 0
            return@LaunchedEffect
        }
        // The start delay staggers avatars so they don't change frames together.
        delay(offsetMs)
        while (true) {
            for (i in 0 until 6) {
                frame.intValue = i
                delay(stepMs)
            }
        }
    }
    val drawScale = when {
        framed -> if (fast) 1.08f else 1.14f
        else -> 1f
    }
    Canvas(modifier = modifier.size(size)) {
        val px = size.toPx().toInt().coerceAtLeast(1)
        val outPx = (px * drawScale).toInt()
        // With px 100 and scale 1.14, outPx is 114 and inset is -7, so the image spills 7 px past
        // each edge.
        val inset = ((px - outPx) / 2f).toInt()
        val fs = 96
        if (framed) {
            drawImage(
                image = bitmap,
                srcOffset = IntOffset(frame.intValue * fs, 0),
                srcSize = IntSize(fs, fs),
                dstOffset = IntOffset(inset, inset),
                dstSize = IntSize(outPx, outPx),
            )
        } else {
            // The source x offset is the frame index times 96, and the frame is stretched to fill
            // the canvas.
            drawImage(
                image = bitmap,
                srcOffset = IntOffset(frame.intValue * fs, 0),
                srcSize = IntSize(fs, fs),
                dstOffset = IntOffset.Zero,
                dstSize = IntSize(px, px),
            )
        }
    }
}
