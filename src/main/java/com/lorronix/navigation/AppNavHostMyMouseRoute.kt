/*
 * Renders the my mouse view for the round in the entry's arguments; back pops it, returning to
 * whatever pushed it.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.feature.game.MyMouseScreen

class AppNavHostMyMouseRoute(private val navController: NavHostController) {
  @Composable
  operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
    // A missing roundId becomes an empty string.
    val roundId = entry.arguments?.getString("roundId").orEmpty()
    MyMouseScreen(
      roundId = roundId,
      onNavigateBack = { navController.popBackStack() },
    )
  }
}
