package com.lorronix.ui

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
