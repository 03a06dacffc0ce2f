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
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    /**
     * Implements the composable content lambda type, so an instance serves directly as a
     * destination's content.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // No callback targets this screen's own tab.
        MyTreasureScreen(
            onHome = { navigateToMainTab(navController, "home") },
            onWallet = { navigateToMainTab(navController, "wallet") },
            onTeam = { navigateToMainTab(navController, "team") },
            onProfile = { navigateToMainTab(navController, "profile") }
        )
    }
}
