/*
 * Renders the result of the round named in the entry's arguments, with exits to that round's
 * report or to home.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.feature.game.GameResultScreen

class AppNavHostGameResultRoute(private val navController: NavHostController) {
  @Composable
  operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
    val roundId = entry.arguments?.getString("roundId").orEmpty()
    GameResultScreen(
      roundId = roundId,
      onNavigateToReport = { navController.navigate(Routes.adventureReport(roundId)) },
      onNavigateToHome = {
        navController.navigate("home") {
          // The report is pushed above the result, so back returns here; going home instead clears
          // the old home and everything above it.
          popUpTo("home") { inclusive = true }
        }
      },
    )
  }
}
