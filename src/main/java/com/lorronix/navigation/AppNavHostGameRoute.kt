package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.feature.game.GameScreen

class AppNavHostGameRoute(private val navController: NavHostController) {
  @Composable
  operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
    // A missing roundId becomes an empty string, also used for the onward routes.
    val roundId = entry.arguments?.getString("roundId").orEmpty()
    // My mouse pushes on top of this screen, so back returns here. The result replaces it, so back
    // from the result leaves the round.
    GameScreen(
      roundId = roundId,
      onNavigateToMyMouse = { navController.navigate(Routes.myMouse(roundId)) },
      onNavigateToResult = { navController.navigate(Routes.gameResult(roundId)) { popUpTo(Routes.GAME) { inclusive = true } } },
      onNavigateBack = {
        // Falls back to home when there is nothing left to pop.
        if (!navController.popBackStack()) {
          navController.navigate("home") { launchSingleTop = true }
        }
      },
    )
  }
}
