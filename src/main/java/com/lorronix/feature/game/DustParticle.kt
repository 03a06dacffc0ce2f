/*
 * Holds one dust particle's ratio position, pixel radius, drift speed, phase and color.
 */
package com.lorronix.feature.game

import androidx.compose.ui.graphics.Color

internal data class DustParticle(
    val xRatio: Float,
    val baseYRatio: Float,
    val radiusPx: Float,
    val driftSpeed: Float,
    val phase: Float,
    val color: Color
)
