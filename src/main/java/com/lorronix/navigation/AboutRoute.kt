/*
 * Builds the About destination's content, which ignores its back-stack entry and whose back action
 * pops the top destination off the stack.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.feature.profile.AboutScreen

internal fun AboutRoute(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
    AboutScreen(onNavigateBack = { navController.popBackStack() })
}
