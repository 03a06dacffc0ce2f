/*
 * Single activity that hosts the Compose navigation graph and feeds it invite deep links. On
 * creation it installs the splash screen, records any invite link from the launching intent, sets
 * black edge-to-edge system bars with light icons, and composes AppNavHost. When a later intent
 * arrives, the link is stored again and a revision counter is bumped so AppNavHost recomposes and
 * can react to the new link.
 */
package com.lorronix

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import com.lorronix.core.navigation.InviteDeepLink
import com.lorronix.core.ui.SplashKeepController
import com.lorronix.navigation.AppNavHost
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Compose state, so each increment recomposes AppNavHost with the new value.
     */
    private var deepLinkRevision by mutableIntStateOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate; the system splash stays up while
        // SplashKeepController.keepSystemSplash is true.
        installSplashScreen()
            .setKeepOnScreenCondition { SplashKeepController.keepSystemSplash }
        super.onCreate(savedInstanceState)
        InviteDeepLink.setFromIntent(intent)
        enableEdgeToEdge()
        window.decorView.setBackgroundColor(android.graphics.Color.BLACK)
        window.navigationBarColor = android.graphics.Color.BLACK
        // isNavigationBarContrastEnforced exists only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightNavigationBars = false
        windowInsetsController.isAppearanceLightStatusBars = false

        setContent {
            AppNavHost(deepLinkRevision = deepLinkRevision)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the activity's intent so later getIntent calls see the newest one.
        setIntent(intent)
        InviteDeepLink.setFromIntent(intent)
        // Bumped after the link is stored, so the recomposed AppNavHost reads the updated link.
        deepLinkRevision++
    }
}
