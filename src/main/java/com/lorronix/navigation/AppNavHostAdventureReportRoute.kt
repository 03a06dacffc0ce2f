/*
 * Renders the adventure report for the round in the entry's arguments; its only exit goes home.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.feature.game.AdventureReportScreen

class AppNavHostAdventureReportRoute(private val navController: NavHostController) {
  @Composable
  operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
    val roundId = entry.arguments?.getString("roundId").orEmpty()
    AdventureReportScreen(
      roundId = roundId,
      onNavigateToHome = {
        navController.navigate("home") {
          // Popping home inclusively drops the old home and every screen above it, so back from
          // the new home skips the report.
          popUpTo("home") { inclusive = true }
        }
      },
    )
  }
}
