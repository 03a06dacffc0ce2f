/*
 * Builds the my-games screen inside the navigation graph and turns its callbacks into navigation
 * on the shared controller. Back pops the current entry, while the waiting, game and result
 * callbacks push routes that Routes builds from the room or round id they receive.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorronix.feature.profile.MyGamesScreen

class MyGamesDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        MyGamesScreen(
            onNavigateBack = { navController.popBackStack() },
            onNavigateToWaiting = { roomId ->
                navController.navigate(Routes.waiting(roomId))
            },
            onNavigateToGame = { roundId -> navController.navigate(Routes.game(roundId)) },
            onNavigateToGameResult = { roundId ->
                navController.navigate(Routes.gameResult(roundId))
            },
        )
    }
}
