/*
 * Renders the treasure screen as a navigation destination and maps each of its four tab-switching
 * callbacks to a navigateToMainTab call on the shared controller.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorronix.feature.treasure.MyTreasureScreen

/**
 * 我的宝藏页面内容
 */
class MyTreasureContent(
    private val navController: NavHostController
) {
    /**
     * Called with the destination's scope and back stack entry, as the graph's content lambda
     * passes them.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // No callback leads to this screen itself, so the four keys cover the other tabs only; the
        // wallet's matching callback uses "my_treasure" for this one.
        MyTreasureScreen(
            onNavigateToHome = { navigateToMainTab(navController, "home") },
            onNavigateToWallet = { navigateToMainTab(navController, "wallet") },
            onNavigateToTeam = { navigateToMainTab(navController, "team") },
            onNavigateToProfile = { navigateToMainTab(navController, "profile") }
        )
    }
}
