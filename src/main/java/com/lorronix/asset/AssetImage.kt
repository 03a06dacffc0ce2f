/*
 * Shows the drawable registered for an asset key, or a placeholder when AssetRegistry has none.
 * Both branches apply the caller's modifier to their outer element, so the image and the
 * placeholder fill the same layout slot.
 */
package com.lorronix.asset

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun AssetImage(
    assetKey: AssetKey,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    alignment: Alignment = Alignment.Center,
    placeholderWidth: Dp = 120.dp,
    placeholderMinHeight: Dp = 120.dp
) {
    val resId = AssetRegistry.drawableResId(assetKey)
    // A null id means no drawable is registered, and the placeholder is drawn instead.
    if (resId != null) {
        Image(
            painter = painterResource(resId),
            contentDescription = contentDescription ?: AssetRegistry.labelFor(assetKey),
            modifier = modifier,
            contentScale = contentScale,
            alignment = alignment
        )
    } else {
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            // Sized by placeholderWidth and placeholderMinHeight, both 120.dp by default.
            PlaceholderBox(
                key = assetKey,
                width = placeholderWidth,
                minHeight = placeholderMinHeight
            )
        }
    }
}
