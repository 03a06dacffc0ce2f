package com.lorronix.asset

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun SkinPlaceholderBox(
    name: String,
    modifier: Modifier = Modifier,
    width: Dp,
    height: Dp,
    tag: String? = null,
    pulse: Boolean = false,
) {
    // rememberInfiniteTransition is only called inside this branch, so toggling pulse changes
    // which composables run. Reading .value here subscribes this composition to every animation
    // frame.
    val alpha = if (pulse) {
        val transition = rememberInfiniteTransition(label = "skinPlaceholder")
        transition.animateFloat(
            initialValue = 0.55f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(900, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "alpha",
        ).value
    } else {
        1f
    }

    // Alpha is applied before size, background and border, so the fill, the border and the label
    // all fade together.
    Box(
        modifier = modifier
            .alpha(alpha)
            .size(width, height)
            .background(Color(0xFF2A241C))
            .border(1.dp, Color(0xFF6B5A3E)),
        contentAlignment = Alignment.Center,
    ) {
        val label = SkinAssetRegistry.placeholderLabel(name, tag)
        Text(
            text = label,
            color = Color(0xFFE8C547),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
