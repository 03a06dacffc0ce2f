/*
 * Opens the shared shop screen on its insurance tab as a navigation destination, and leaves it by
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
 * 保险商店页面内容
 */
class InsuranceShopContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The skin shop destination uses this same screen; only initialTab differs, with INSURANCE
        // here instead of SKIN.
        SkinShopScreen(
            onNavigateBack = { navController.popBackStack() },
            initialTab = PropsShopTab.INSURANCE
        )
    }
}
