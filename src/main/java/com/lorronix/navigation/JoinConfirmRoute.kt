/*
 * Binds the join-confirm destination to JoinConfirmScreen, reads roomId from the entry's
 * arguments, and turns the screen's callbacks into navigation.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.feature.room.JoinConfirmScreen

internal class JoinConfirmRoute(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // A missing argument becomes an empty string, and that string still goes into the waiting
        // and room-detail routes.
        val roomId = backStackEntry.arguments?.getString("roomId") ?: ""
        JoinConfirmScreen(
            roomId = roomId,
            onNavigateBack = { navController.popBackStack() },
            onNavigateToWaiting = {
                navController.navigate(Routes.waiting(roomId)) {
                    // Clearing room detail and everything above it means Back from waiting skips
                    // both detail and this screen.
                    popUpTo(Routes.roomDetail(roomId)) { inclusive = true }
                }
            },
            onNavigateToGame = { roundId ->
                navController.navigate(Routes.game(roundId)) {
                    // Home is kept below the game.
                    popUpTo("home") { inclusive = false }
                }
            }
        )
    }
}
