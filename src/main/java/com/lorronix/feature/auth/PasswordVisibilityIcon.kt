/*
 * Compose icon that draws the show-password asset at 22dp. On tap, it reports the inverse of the
 * visibility flag it was built with, so the caller must keep that state and rebuild the icon with
 * the new value for the next tap to toggle back.
 */
package com.lorronix.feature.auth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.lorronix.asset.AssetImage
import com.lorronix.asset.AssetKey

internal class PasswordVisibilityIcon(
    private val onForgotPasswordVisibleChange: (Boolean) -> Unit,
    private val forgotPasswordVisible: Boolean,
) {

    @Composable
    operator fun invoke() {
        AssetImage(
            AssetKey.LOGIN_SHOW_PASSWORD_ICON,
            Modifier
                .size(22.dp)
                .clickable { onForgotPasswordVisibleChange(!forgotPasswordVisible) },
            contentScale = ContentScale.Fit,
        )
    }
}
