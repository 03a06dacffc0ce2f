/*
 * Renders login with three exits: register is pushed so back returns here, while home and skin
 * select replace the whole back stack.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.feature.auth.LoginScreen

class AppNavHostLoginRoute(private val navController: NavHostController) {
  @Composable
  operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
    LoginScreen(
      onNavigateToRegister = { navController.navigate(Routes.register()) },
      onNavigateToHome = {
        navController.navigate("home") {
          // Popping to the graph id inclusively clears every entry, so back from home cannot reach
          // login.
          popUpTo(navController.graph.id) { inclusive = true }
          launchSingleTop = true
        }
      },
      onNavigateToSkinSelect = {
        navController.navigate("skin_select") {
          popUpTo(navController.graph.id) { inclusive = true }
          launchSingleTop = true
        }
      },
    )
  }
}
