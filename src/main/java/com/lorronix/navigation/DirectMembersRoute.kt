/*
 * Builds the direct-members list destination, which TeamRoute pushes by route string; it ignores
 * its back-stack entry and returns by popping the back stack.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.feature.referral.DirectMembersScreen

internal fun DirectMembersRoute(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
    DirectMembersScreen(onNavigateBack = { navController.popBackStack() })
}
