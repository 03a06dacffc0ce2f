/*
 * Shows the splash artwork and a loading bar while the view model works out where the app should
 * start. The bar advances one percent per tick, and the start-destination lookup runs alongside
 * it. Once the bar is full and the lookup has returned, the result goes into pendingRoute. A
 * change to pendingRoute restarts a second effect, which calls the matching navigation callback; a
 * forced update instead shows the update dialog and does not navigate.
 */
package com.lorronix.feature.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lorronix.asset.AssetImage
import com.lorronix.asset.AssetKey
import com.lorronix.core.ui.SplashKeepController
import com.lorronix.feature.update.AppUpdateDialog
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/**
 * Lower bound on how long the splash stays up, measured from when the progress loop starts.
 */
private const val MIN_SPLASH_DISPLAY_MS = 1800L
/**
 * The bar needs 100 ticks of this length to fill, so the animation alone takes about 100 × 18 =
 * 1800 ms.
 */
private const val PROGRESS_STEP_MS = 18L
private val SplashCharacterHeight = 360.dp
private val SplashTitleTopPadding = 56.dp
private val SplashLoadingBottomPadding = 92.dp
private val SplashProgressBarHeight = 14.dp
private val TextPrimary = Color(0xFFE8DCC8)

@Composable
fun SplashScreen(
    onNavigateToLogin: () -> Unit,
    onNavigateToHome: () -> Unit,
    onNavigateToSkinSelect: () -> Unit,
    onNavigateToWaiting: (String) -> Unit,
    onNavigateToGame: (String) -> Unit,
    viewModel: SplashViewModel = hiltViewModel(),
) {
    // SideEffect runs after every successful composition, so this call repeats on each
    // recomposition (one per progress tick), not just once.
    SideEffect {
        SplashKeepController.release()
    }
    // Whole percent from 0 to 100; drives both the label and the bar.
    var progress by remember { mutableIntStateOf(0) }
    // Stays null until the route is resolved and the timing conditions are met; the navigation
    // effect and the update dialog read it.
    var pendingRoute by remember { mutableStateOf<SplashRoute?>(null) }

    // Keyed on Unit, so it starts once when the screen enters composition. coroutineScope ties the
    // async lookup to the effect, so leaving the screen cancels both the lookup and the animation.
    LaunchedEffect(Unit) {
        coroutineScope {
            // Starting the lookup before the loop lets a slow lookup overlap the animation instead
            // of adding to it.
            val routeDeferred = async {
                viewModel.resolveStartDestination()
            }
            val startedAt = System.currentTimeMillis()
            // The loop does not depend on the route, so the bar can reach 100% and sit there while
            // await below is still waiting.
            while (progress < 100) {
                delay(PROGRESS_STEP_MS)
                progress = (progress + 1).coerceAtMost(100)
            }
            val route = routeDeferred.await()
            val elapsedMs = System.currentTimeMillis() - startedAt
            // If the lookup and the bar finished before 1800 ms had passed, this sleeps for the
            // remainder.
            if (elapsedMs < MIN_SPLASH_DISPLAY_MS) {
                delay(MIN_SPLASH_DISPLAY_MS - elapsedMs)
            }
            // Setting the route last means navigation never happens before the bar shows 100% and
            // the lookup has returned.
            pendingRoute = route
        }
    }

    LaunchedEffect(pendingRoute) {
        // On the first composition pendingRoute is null, so the effect returns without doing
        // anything.
        val route = pendingRoute ?: return@LaunchedEffect
        when (route.destination) {
            // No navigation happens here; the forced-update case is drawn by the dialog block
            // below.
            SplashDestination.FORCE_UPDATE -> Unit
            SplashDestination.LOGIN -> onNavigateToLogin()
            SplashDestination.HOME -> onNavigateToHome()
            SplashDestination.SKIN_SELECT -> onNavigateToSkinSelect()
            // If a waiting route has no roomId, the user goes home instead. The same fallback
            // applies to a game route without a roundId.
            SplashDestination.WAITING -> route.roomId?.let(onNavigateToWaiting) ?: onNavigateToHome()
            SplashDestination.GAME -> route.roundId?.let(onNavigateToGame) ?: onNavigateToHome()
        }
    }

    // The dialog is shown only when the destination is FORCE_UPDATE and the route carries a
    // non-null appRelease.
    pendingRoute
        ?.takeIf { it.destination == SplashDestination.FORCE_UPDATE }
        ?.appRelease
        ?.let { release ->
            AppUpdateDialog(release, true, null)
        }

    // Children are drawn in order, so each later image sits on top of the ones before it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        AssetImage(
            assetKey = AssetKey.SPLASH_BG,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alignment = Alignment.BottomCenter,
        )
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .padding(top = SplashTitleTopPadding)
                .padding(horizontal = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AssetImage(
                assetKey = AssetKey.SPLASH_TITLE,
                modifier = Modifier
                    .fillMaxWidth(0.72f)
                    .height(88.dp),
                contentScale = ContentScale.Fit,
            )
            Spacer(modifier = Modifier.height(8.dp))
            AssetImage(
                assetKey = AssetKey.SPLASH_SUBTITLE,
                modifier = Modifier
                    .fillMaxWidth(0.78f)
                    .height(28.dp),
                contentScale = ContentScale.Fit,
            )
        }
        // The 168 dp bottom padding keeps the character above the loading text and bar, which sit
        // 92 dp from the bottom.
        AssetImage(
            assetKey = AssetKey.SPLASH_CHARACTER,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 168.dp)
                .fillMaxWidth(0.88f)
                .height(SplashCharacterHeight),
            contentScale = ContentScale.Fit,
            alignment = Alignment.BottomCenter,
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 40.dp)
                .padding(bottom = SplashLoadingBottomPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "加载中... $progress%",
                fontSize = 16.sp,
                color = TextPrimary,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Turns the integer percent into a fraction, for example 45 becomes 0.45.
            SplashProgressBar(progress = progress / 100f)
        }
    }
}

@Composable
private fun SplashProgressBar(
    progress: Float,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(SplashProgressBarHeight),
        contentAlignment = Alignment.CenterStart,
    ) {
        AssetImage(
            assetKey = AssetKey.SPLASH_PROGRESS_TRACK,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        // The fill width is the fraction clamped to the range 0 to 1, so 0.45 covers 45% of the
        // track. FillBounds stretches the fill image to that width, and the clip rounds its ends.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(progress.coerceIn(0f, 1f))
                .clip(RoundedCornerShape(50)),
            contentAlignment = Alignment.TopStart,
        ) {
            AssetImage(
                assetKey = AssetKey.SPLASH_PROGRESS_FILL,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
        }
    }
}
