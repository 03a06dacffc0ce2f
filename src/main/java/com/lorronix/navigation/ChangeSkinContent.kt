/*
 * Renders the skin-changing screen as a navigation destination and keeps the NavHostController it
 * needs to leave.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorronix.feature.skin.ChangeSkinScreen

/**
 * 个性换肤页面内容
 */
class ChangeSkinContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Back pops this entry rather than going to a fixed route.
        ChangeSkinScreen(
            onNavigateBack = { navController.popBackStack() }
        )
    }
}
