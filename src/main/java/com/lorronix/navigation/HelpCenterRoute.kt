/*
 * Builds the help-center destination's content in Navigation Compose's composable content shape;
 * the entry argument is unused, and back pops the top destination.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.feature.profile.HelpCenterScreen

internal fun HelpCenterRoute(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
    HelpCenterScreen(onNavigateBack = { navController.popBackStack() })
}
