/*
 * Pairs a background gradient brush with the glow color drawn around a card.
 */
package com.lorronix.ui

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

data class GradientCardTheme(
    val gradient: Brush,
    val glowColor: Color,
)
