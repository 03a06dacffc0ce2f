/*
 * Draws a dark box of fixed width with a thin border and the registry's label for the key centred
 * in small gold text.
 */
package com.lorronix.asset

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** 没有图的资源键：画带边框的占位框，写上 [AssetRegistry.labelFor] 的名称。 */
@Composable
internal fun PlaceholderBox(
    key: AssetKey,
    width: Dp,
    minHeight: Dp,
) {
    // heightIn sets only a lower bound, so a long label wraps within the fixed width and makes the
    // box taller instead of being cut off.
    Box(
        modifier = Modifier
            .width(width)
            .heightIn(min = minHeight)
            .background(Color(0xFF2A241C))
            .border(1.dp, Color(0xFF6B5A3E)),
        contentAlignment = Alignment.Center,
    ) {
        // The padding sits inside the fixed width, so the label has 8dp less room across than the
        // box.
        Text(
            text = AssetRegistry.labelFor(key),
            modifier = Modifier.padding(4.dp),
            color = Color(0xFFE8C547),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
