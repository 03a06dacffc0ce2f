/*
 * Describes one glow by ratio-based position and radius, color and phase.
 */
package com.lorronix.feature.game

import androidx.compose.ui.graphics.Color

internal data class CrystalGlow(
    val xRatio: Float,
    val yRatio: Float,
    val radiusRatio: Float,
    val color: Color,
    val phase: Float
)
