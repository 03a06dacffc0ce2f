/*
 * Builds the team screen's content by turning each of its five callbacks into a navigation call:
 * four go through the caller-supplied tab switcher, and the last pushes a route.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.feature.referral.TeamScreen

internal fun TeamRoute(
    navController: NavHostController,
    navigateToMainTab: (NavHostController, String) -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
    // Callbacks in order: home, my treasure, wallet and profile tabs, then the direct-members list
    TeamScreen(
        { navigateToMainTab(navController, "home") },
        { navigateToMainTab(navController, "my_treasure") },
        { navigateToMainTab(navController, "wallet") },
        { navigateToMainTab(navController, "profile") },
        { navController.navigate("team/direct_members") },
    )
}
