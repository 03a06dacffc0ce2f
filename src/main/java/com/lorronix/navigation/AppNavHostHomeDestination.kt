/*
 * Shows the home screen as a navigation destination and turns each of its callbacks into a call on
 * the held controller. Room, waiting and game callbacks pass their id to a Routes builder. The
 * four tab callbacks instead hand navigateToMainTab a fixed tab name.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.feature.home.HomeScreen

/**
 * Home page.
 */
internal class AppNavHostHomeDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
            // The scope and entry are not read, since every target comes from the ids the
            // callbacks supply.
            HomeScreen(
                onNavigateToRoomDetail = { roomId ->
                    navController.navigate(Routes.roomDetail(roomId))
                },
                onNavigateToWaiting = { roomId ->
                    navController.navigate(Routes.waiting(roomId))
                },
                onNavigateToGame = { roundId ->
                    navController.navigate(Routes.game(roundId))
                },
                onNavigateToTreasure = { navigateToMainTab(navController, "my_treasure") },
                onNavigateToWallet = { navigateToMainTab(navController, "wallet") },
                onNavigateToTeam = { navigateToMainTab(navController, "team") },
                onNavigateToProfile = { navigateToMainTab(navController, "profile") }
            )
    }
}
