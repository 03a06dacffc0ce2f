package com.lorronix.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Border widths for gold gradient frames. */
object XbCardBorder {
    val Width = 2.dp
    val WidthHighlight = 3.dp
    /**
     * Thinner frame than the 2.dp default. Compose accepts fractional dp values.
     */
    val WidthCompact = 1.5.dp
}

/**
 * Gold gradient frame with rounded corners of [radius]. [active] or [strong] draws the wider,
 * brighter frame; [dim] (when not active) draws a thin, faded gold line instead.
 */
fun Modifier.xbGoldCardBorder(
    radius: Dp,
    active: Boolean = false,
    dim: Boolean = false,
    strong: Boolean = false,
): Modifier {
    val shape = RoundedCornerShape(radius)
    return when {
        active || strong -> border(XbCardBorder.WidthHighlight, XbGradients.GoldBorderHighlight, shape)
        dim -> border(XbCardBorder.WidthCompact, XbColors.GoldDeep.copy(alpha = 0.45f), shape)
        else -> border(XbCardBorder.Width, XbGradients.GoldBorder, shape)
    }
}
