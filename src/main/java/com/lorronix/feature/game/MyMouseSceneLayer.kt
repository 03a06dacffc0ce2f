/*
 * Draws an animated backdrop on a Canvas: three fixed radial glows and 36 seeded dust dots, all
 * placed as fractions of the canvas size. One infinite transition moves a progress value from 0 to
 * 1 every 12 seconds, and each frame derives the glow pulses and dust positions from it. When
 * animated is false, time is pinned at 0, giving a still scene.
 */
package com.lorronix.feature.game

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random

/** 我的寻宝鼠场景背景：脉动的水晶光晕与缓缓上飘的尘埃。 */
@Composable
fun MyMouseSceneLayer(
    modifier: Modifier = Modifier,
    animated: Boolean = true,
) {
    val glows = remember {
        listOf(
            CrystalGlow(0.18f, 0.20f, 0.30f, Color(0xFF7E57C2), 0f),
            CrystalGlow(0.84f, 0.34f, 0.26f, Color(0xFF26C6DA), 0.33f),
            CrystalGlow(0.50f, 0.80f, 0.36f, Color(0xFFE8C547), 0.66f),
        )
    }
    val dust = remember {
        // A fixed seed keeps the same scatter every time the page opens.
        val random = Random(43)
        // Radii range from 1.5 to 4 px, and each particle rises 1 or 2 canvas heights per cycle.
        List(36) {
            DustParticle(
                xRatio = random.nextFloat(),
                baseYRatio = random.nextFloat(),
                radiusPx = 1.5f + random.nextFloat() * 2.5f,
                // Whole numbers, so each particle is back at its start when the cycle wraps.
                driftSpeed = (1 + random.nextInt(2)).toFloat(),
                phase = random.nextFloat(),
                color = Color(0xFFFFE7A3),
            )
        }
    }
    val transition = rememberInfiniteTransition(label = "myMouseScene")
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(12_000, easing = LinearEasing)),
        label = "myMouseSceneProgress",
    )

    Canvas(modifier = modifier) {
        val t = if (animated) progress else 0f
        val w = size.width
        val h = size.height
        glows.forEach { glow ->
            // Each glow brightens and swells once per cycle, offset by its phase.
            val pulse = 0.5f + 0.5f * sin((t + glow.phase) * 2f * PI.toFloat())
            // The radius swings between 85% and 100% of its base, while alpha goes from 0.20 to
            // 0.40. For example, a glow with ratio 0.30 on a 400×800 canvas ranges from 102 to 120
            // px.
            val radius = minOf(w, h) * glow.radiusRatio * (0.85f + 0.15f * pulse)
            val center = Offset(w * glow.xRatio, h * glow.yRatio)
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(glow.color.copy(alpha = 0.20f + 0.20f * pulse), Color.Transparent),
                    center = center,
                    radius = radius,
                ),
                radius = radius,
                center = center,
            )
        }
        dust.forEach { particle ->
            // Dust rises and re-enters from the bottom, swaying a little sideways.
            val cycle = t + particle.phase
            // Kotlin's % keeps the sign of the dividend, so adding 1 and taking % 1 again folds
            // negatives into 0..1. For example, base 0.2 at cycle 0.5 with speed 1 gives -0.3, and
            // then 0.7.
            val y = ((particle.baseYRatio - cycle * particle.driftSpeed) % 1f + 1f) % 1f
            val x = particle.xRatio + 0.02f * sin(cycle * 2f * PI.toFloat())
            // Alpha rises from 0.25 at the bottom (y = 1) to 0.60 at the top (y = 0).
            drawCircle(
                color = particle.color.copy(alpha = 0.25f + 0.35f * (1f - y)),
                radius = particle.radiusPx,
                center = Offset(w * x, h * y),
            )
        }
    }
}
