/*
 * Renders the fund details screen as a navigation destination and keeps the NavHostController used
 * to leave it.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorronix.feature.wallet.FundDetailsScreen

/**
 * 资金明细页面内容
 */
class FundDetailsContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Back pops this entry off the shared back stack rather than going to a fixed route.
        FundDetailsScreen(
            onNavigateBack = { navController.popBackStack() }
        )
    }
}
