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
     * Implements the composable content lambda type, so an instance serves directly as a
     * destination's content.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // No callback targets this screen's own tab.
        MyTreasureScreen(
            onNavigateToHome = { navigateToMainTab(navController, "home") },
            onNavigateToWallet = { navigateToMainTab(navController, "wallet") },
            onNavigateToTeam = { navigateToMainTab(navController, "team") },
            onNavigateToProfile = { navigateToMainTab(navController, "profile") }
        )
    }
}
