/*
 * Shows a skin image for a skin key, or a placeholder with the skin's name when no matching
 * drawable exists. The key is parsed to an index, turned back into a canonical key and looked up
 * as a drawable by name, and the result is remembered per key. The same modifier chain, with
 * optional pulse scaling and a gold border, is applied to both the image and the placeholder. The
 * displayed name comes from the caller or from the name registry.
 */
package com.lorronix.asset

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lorronix.ui.xbGoldCardBorder

/**
 * 皮肤静态图：按 [skinAssetKey] 的序号取 drawable skin_NN（运行时按名查找），
 * 查不到时画 SkinPlaceholderBox。[animate] 为轻微呼吸缩放。
 */
@Composable
fun SkinAvatar(
    skinAssetKey: String?,
    size: Dp,
    modifier: Modifier = Modifier,
    skinName: String? = null,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    showGoldBorder: Boolean = false,
    animate: Boolean = false,
) {
    val context = LocalContext.current
    // This is keyed only on skinAssetKey, so the lookup by name runs again only when the key
    // changes. For example, "skin/placeholder_3" resolves to drawable skin_03, and a key without
    // an index in 1..10 skips the lookup and gives null.
    val resId = remember(skinAssetKey) {
        SkinAssetRegistry.parseSkinIndex(skinAssetKey)?.let { index ->
            context.resources
                .getIdentifier(SkinAssetRegistry.assetKeyForIndex(index), "drawable", context.packageName)
                .takeIf { it != 0 }
        }
    }
    val scale = if (animate) {
        val transition = rememberInfiniteTransition(label = "skinAvatar")
        transition.animateFloat(
            initialValue = 0.96f,
            targetValue = 1.04f,
            animationSpec = infiniteRepeatable(
                animation = tween(1200, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "pulse",
        ).value
    } else {
        1f
    }
    val radius = 12.dp
    val framed = modifier
        .graphicsLayer {
            scaleX = scale
            scaleY = scale
        }
        .size(size)
        .then(
            if (showGoldBorder) {
                Modifier.clip(RoundedCornerShape(radius)).xbGoldCardBorder(radius, active = true)
            } else {
                Modifier
            }
        )
    val name = skinName ?: SkinNameRegistry.displayName(null, skinAssetKey)
    if (resId != null) {
        Image(
            painter = painterResource(resId),
            contentDescription = contentDescription ?: name,
            modifier = framed,
            contentScale = contentScale,
        )
    } else {
        SkinPlaceholderBox(
            name = name,
            modifier = framed,
            width = size,
            height = size,
        )
    }
}
