/*
 * Draws the gold-outlined pill button that requests an SMS verification code, showing a seconds
 * countdown while one runs. The caller owns both the countdown and the enabled flag; the button
 * only renders them and forwards clicks.
 */
package com.lorronix.feature.auth

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val GoldBright = Color(0xFFE8C547)
private val GoldMuted = Color(0xFFBFA055)

@Composable
fun AuthSmsCodeButton(
    countdown: Int,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(16.dp)
    // Clipping before clickable keeps the ripple inside the rounded shape. Padding after clickable
    // makes the whole 32dp pill respond to taps, not just the text. Disabled buttons are dimmed to
    // 55% opacity.
    Box(
        modifier = Modifier
            .height(32.dp)
            .alpha(if (enabled) 1f else 0.55f)
            .clip(shape)
            .border(1.dp, GoldMuted.copy(alpha = 0.7f), shape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // Any positive countdown is shown as seconds, e.g. 42 becomes "42s". At zero or below the
        // request label returns, whether or not the button is enabled.
        Text(
            text = if (countdown > 0) "${countdown}s" else "获取验证码",
            fontSize = 12.sp,
            color = GoldBright
        )
    }
}
