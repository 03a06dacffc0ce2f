/*
 * Renders the ranking screen as a navigation destination and keeps the NavHostController needed to
 * leave it.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorronix.feature.ranking.RankingScreen

/**
 * 排行榜页面内容
 */
class RankingContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Back pops this entry rather than going to a fixed route.
        RankingScreen(
            onNavigateBack = { navController.popBackStack() }
        )
    }
}
