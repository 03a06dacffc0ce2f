/*
 * Shows the skin selection screen, whose two exits both replace it on the back stack. Continuing
 * goes to home, and going back navigates to login instead of popping.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.feature.skin.SkinSelectScreen

/**
 * Skin selection.
 */
internal class AppNavHostSkinSelectDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
            SkinSelectScreen(
                onNavigateToHome = {
                    navController.navigate("home") {
                        // inclusive = true also removes skin_select itself, so back from home
                        // cannot return here.
                        popUpTo("skin_select") { inclusive = true }
                    }
                },
                onNavigateBack = {
                    navController.navigate("login") {
                        // The same pop keeps this screen from staying under login.
                        popUpTo("skin_select") { inclusive = true }
                    }
                }
            )
    }
}
