package com.lorronix.ui

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Shared gradients — use for CTAs, card overlays, and emphasis frames. */
object XbGradients {
    /** Gold fill for primary buttons. */
    val GoldButton = Brush.horizontalGradient(
        colors = listOf(
            Color(0xFFFFE082),
            Color(0xFFE8A317),
            Color(0xFFFF9800),
        ),
    )

    /**
     * Two dim brown stops, far darker than GoldButton, so a disabled button reads as inactive. It
     * is horizontal like GoldButton, so swapping brushes keeps the same direction.
     */
    val GoldButtonDisabled = Brush.horizontalGradient(
        colors = listOf(
            Color(0xFF5A5040),
            Color(0xFF3A3428),
        ),
    )

    /** Coin circle fill. */
    val Coin = Brush.radialGradient(
        colors = listOf(
            Color(0xFFFFE082),
            Color(0xFFFF9800),
        ),
    )

    /** Lower-case alias of [Coin], as the wallet screen spells it (own JVM name: getCoin is taken). */
    @get:JvmName("coinAlias") val coin: Brush get() = Coin

    /** Scrim over card art, darkest at the top. */
    val CardOverlay = Brush.verticalGradient(
        colorStops = arrayOf(
            0f to Color(0xCC000000),
            0.35f to Color(0x88000000),
            1f to Color(0x44000000),
        ),
    )

    /** Gold frame border. */
    val GoldBorder = Brush.linearGradient(
        colors = listOf(
            Color(0xFFFFE082),
            XbColors.GoldBright,
            XbColors.GoldDeep,
            XbColors.GoldBright,
        ),
    )

    /** Brighter gold frame border for emphasized cards. */
    val GoldBorderHighlight = Brush.linearGradient(
        colors = listOf(
            Color(0xFFFFF8E1),
            Color(0xFFFFE082),
            XbColors.GoldBright,
            Color(0xFFFF9800),
        ),
    )
}
