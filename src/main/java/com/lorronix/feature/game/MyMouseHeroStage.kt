/*
 * Lays out the user's skin avatar inside a 2:3 box that is 72% of the available width, with a
 * frame image stretched over the same box on top.
 */
package com.lorronix.feature.game

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.lorronix.asset.AssetImage
import com.lorronix.asset.AssetKey
import com.lorronix.asset.SkinAvatar

/** 我的寻宝鼠形象区：大尺寸皮肤形象，外加 2:3 装饰边框。 */
@Composable
fun MyMouseHeroStage(
    skinAssetKey: String?,
    nickname: String?,
    modifier: Modifier = Modifier,
    animated: Boolean = true,
) {
    // Same 2:3 frame as the scene video card, so both forms of the page look alike.
    Box(
        modifier = modifier.fillMaxWidth(0.72f).aspectRatio(2f / 3f),
        contentAlignment = Alignment.Center,
    ) {
        // BoxWithConstraints exposes the box's size so the avatar can be sized from it. In a box
        // 240dp wide and 360dp tall, the avatar is 0.7 × 240 = 168dp square.
        BoxWithConstraints(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // When nickname is null, SkinAvatar falls back to the skin's display name for the
            // description.
            SkinAvatar(
                skinAssetKey = skinAssetKey,
                size = minOf(maxWidth, maxHeight) * 0.7f,
                contentDescription = nickname,
                animate = animated,
            )
        }
        // Drawn last so the frame sits above the avatar.
        AssetImage(
            assetKey = AssetKey.MY_MOUSE_FRAME_OVERLAY,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
    }
}
