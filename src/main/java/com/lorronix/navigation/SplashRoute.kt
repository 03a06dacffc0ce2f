/*
 * Turns SplashScreen's outcome callbacks into the first navigation away from splash. Every branch
 * pops splash inclusively, so Back can never return to it. The login outcome consumes the pending
 * invite seed, completing the read-only check AppNavHost does, and sends the user to register when
 * that seed is non-blank.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.core.navigation.InviteDeepLink
import com.lorronix.feature.splash.SplashScreen

internal class SplashRoute(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // In the waiting and game callbacks the order matters: home first replaces splash, then
        // the target is pushed on top.
        SplashScreen(
            onNavigateToLogin = {
                // 若有待处理的邀请深链，直接进注册页（而非登录页）
                val pendingSeed = InviteDeepLink.consumePending()
                if (!pendingSeed.isNullOrBlank()) {
                    // The seed is passed straight into the register route as its argument.
                    navController.navigate(Routes.register(pendingSeed)) {
                        popUpTo("splash") { inclusive = true }
                    }
                } else {
                    // With no usable seed, login replaces splash the same way home and skin select
                    // do.
                    navController.navigate("login") { popUpTo("splash") { inclusive = true } }
                }
            },
            onNavigateToHome = {
                navController.navigate("home") { popUpTo("splash") { inclusive = true } }
            },
            onNavigateToSkinSelect = {
                navController.navigate("skin_select") { popUpTo("splash") { inclusive = true } }
            },
            // A restored room or round is pushed on top of home, so Back from it reaches home.
            onNavigateToWaiting = { roomId ->
                navController.navigate("home") { popUpTo("splash") { inclusive = true } }
                navController.navigate(Routes.waiting(roomId))
            },
            onNavigateToGame = { roundId ->
                navController.navigate("home") { popUpTo("splash") { inclusive = true } }
                navController.navigate(Routes.game(roundId))
            }
        )
    }
}
