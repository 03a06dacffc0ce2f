/*
 * Shows the room detail screen for the room id in the back stack entry's arguments. Back pops the
 * stack, and join confirmation navigates to a Routes-built route for the same id.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.feature.room.RoomDetailScreen

/**
 * Room detail.
 */
internal class AppNavHostRoomDetailDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
            // A missing arguments bundle or roomId key gives an empty id instead of null.
            val roomId = entry.arguments?.getString("roomId") ?: ""
            RoomDetailScreen(
                roomId = roomId,
                onNavigateBack = { navController.popBackStack() },
                onNavigateToJoinConfirm = {
                    navController.navigate(Routes.joinConfirm(roomId))
                }
            )
    }
}
