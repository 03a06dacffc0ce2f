/*
 * Renders the waiting room for the entry's roomId, leaving back to home or forward into a round's
 * game.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.feature.room.WaitingScreen

class AppNavHostWaitingRoute(private val navController: NavHostController) {
  @Composable
  operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
    val roomId = entry.arguments?.getString("roomId").orEmpty()
    WaitingScreen(
      roomId = roomId,
      onNavigateBack = {
        if (!navController.popBackStack("home", inclusive = false)) {
          navController.navigate("home") { launchSingleTop = true }
        }
      },
      onNavigateToGame = { roundId ->
        navController.navigate(Routes.game(roundId)) {
          // Screens above home, this room included, are dropped, so back from the game lands on
          // home.
          popUpTo("home") { inclusive = false }
        }
      },
    )
  }
}
