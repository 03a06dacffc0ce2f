/*
 * Plays a raw video resource in Compose through a Media3 ExoPlayer shown in an inflated
 * PlayerView, and frames that video as a card. MyMouseSceneVideo builds the player from the
 * resource and playback flags, pauses and resumes it with the host lifecycle, and releases it when
 * those inputs change or the composable leaves. MyMouseSceneVideoCard gets the video and frame
 * overlay resources from MyMouseSceneVideoRegistry and insets the video inside a 2:3 box by the
 * registry's ratios. It darkens the video's edges with a gradient vignette and draws the overlay
 * on top. The card draws nothing unless both resources resolve.
 */
package com.lorronix.feature.game

import android.view.LayoutInflater
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.lorronix.R

@Composable
fun MyMouseSceneVideo(
    resId: Int,
    modifier: Modifier = Modifier,
    autoPlay: Boolean = true,
    loop: Boolean = true,
    zoom: Boolean = false
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The player is rebuilt only when the lifecycle owner, resId, autoPlay or loop change, the
    // same keys as the effect below, whose disposal releases the previous player.
    val player = remember(lifecycleOwner, resId, autoPlay, loop) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri("android.resource://${context.packageName}/$resId"))
            // REPEAT_MODE_ONE replays the single item without end, while OFF stops playback at its
            // end.
            repeatMode = if (loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            playWhenReady = autoPlay
            prepare()
        }
    }

    // Resume plays only when autoPlay is set, so a video that was not meant to autoplay stays
    // paused after the host returns from ON_PAUSE.
    DisposableEffect(lifecycleOwner, resId, autoPlay, loop) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> player.pause()
                Lifecycle.Event.ON_RESUME -> if (autoPlay) player.play()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // Releasing here runs both when the composable leaves and when a key change rebuilds
            // the player, so a released player is never left attached.
            player.release()
        }
    }

    AndroidView(
        factory = { ctx ->
            (LayoutInflater.from(ctx).inflate(R.layout.my_mouse_player_view, null) as PlayerView)
                .apply {
                    // The factory runs once per view, so the update block is what attaches a
                    // rebuilt player, while zoom is read only here and later changes to it leave
                    // resizeMode as first set.
                    this.player = player
                    resizeMode = if (zoom) {
                        AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    } else {
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                    }
                    setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                    // A transparent shutter lets the black box behind show through before the
                    // first frame.
                    setShutterBackgroundColor(android.graphics.Color.TRANSPARENT)
                }
        },
        modifier = modifier,
        update = { view ->
            if (view.player != player) view.player = player
        }
    )
}

@Composable
fun MyMouseSceneVideoCard(
    skinAssetKey: String?,
    modifier: Modifier = Modifier,
    loop: Boolean = true
) {
    val context = LocalContext.current
    // The registry gives a nullable video id, and for the overlay the check below treats 0 as no
    // resource.
    val videoResId = remember(skinAssetKey) {
        MyMouseSceneVideoRegistry.skinVideoResId(context, skinAssetKey)
    }
    val overlayResId = remember {
        MyMouseSceneVideoRegistry.frameOverlayResId(context)
    }
    // With no video or no overlay the card returns before laying out anything, so it takes no
    // space.
    if (videoResId == null || overlayResId == 0) return

    // Width to height is 2:3, so a card 300dp wide is 450dp tall.
    Box(modifier = modifier.fillMaxWidth().aspectRatio(2f / 3f).clipToBounds()) {
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Insets scale with the measured box, so a ratio of 0.1 on a 300dp width gives 30dp on
            // each side.
            val horizontalPadding = maxWidth * MyMouseSceneVideoRegistry.VIDEO_INSET_HORIZONTAL_RATIO
            val topPadding = maxHeight * MyMouseSceneVideoRegistry.VIDEO_INSET_TOP_RATIO
            val bottomPadding = maxHeight * MyMouseSceneVideoRegistry.VIDEO_INSET_BOTTOM_RATIO
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = horizontalPadding,
                        top = topPadding,
                        end = horizontalPadding,
                        bottom = bottomPadding
                    )
                    .clip(RoundedCornerShape(10.dp))
                    .clipToBounds()
                    .background(Color.Black)
            ) {
                // Zoom mode crops the video to fill the inset box, and the extra scale enlarges it
                // around its center, so the rounded clip above trims any edge gap.
                MyMouseSceneVideo(
                    resId = videoResId,
                    loop = loop,
                    zoom = true,
                    modifier = Modifier
                        .fillMaxSize()
                        .scale(scaleX = 1.02f, scaleY = MyMouseSceneVideoRegistry.VIDEO_STRETCH_Y)
                )
                // The vignette is drawn after the video and inside the same clip, so it darkens
                // only the video area.
                MyMouseVideoBlendVignette(modifier = Modifier.fillMaxSize())
            }
        }
        // Drawn last and stretched with FillBounds over the whole 2:3 box, the frame covers the
        // inset edges of the video.
        Image(
            painter = painterResource(overlayResId),
            contentDescription = "我的寻宝鼠场景边框",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
    }
}

/**
 * The radial stop is centered at 46% of the height. On a 300×450 box its radius is 261, so the
 * first 136 or so stay clear before darkening to 80% black. The vertical pass then shades the top
 * and bottom 8%, with the bottom slightly darker.
 */
@Composable
private fun MyMouseVideoBlendVignette(modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        val w = size.width
        val h = size.height
        drawRect(
            brush = Brush.radialGradient(
                colorStops = arrayOf(
                    0f to Color.Transparent,
                    0.52f to Color.Transparent,
                    0.78f to Color(0x66000000),
                    1f to Color.Black.copy(alpha = 0.80f)
                ),
                center = Offset(w * 0.5f, h * 0.46f),
                radius = maxOf(w, h) * 0.58f
            )
        )
        drawRect(
            brush = Brush.verticalGradient(
                colorStops = arrayOf(
                    0f to Color(0x66000000),
                    0.08f to Color.Transparent,
                    0.92f to Color.Transparent,
                    1f to Color(0x77000000)
                ),
                startY = 0f,
                endY = h
            )
        )
    }
}
