/*
 * Opens the shared shop screen on its skin tab as a navigation destination, and leaves it by
 * popping the back stack.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorronix.feature.skin.PropsShopTab
import com.lorronix.feature.skin.SkinShopScreen

/**
 * 换肤商店页面内容
 */
class SkinShopContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The insurance shop uses this same screen with INSURANCE; the starting tab is the only
        // difference between the two.
        SkinShopScreen(
            onNavigateBack = { navController.popBackStack() },
            initialTab = PropsShopTab.SKIN
        )
    }
}
