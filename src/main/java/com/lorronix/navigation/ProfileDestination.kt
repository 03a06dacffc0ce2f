/*
 * Renders the profile screen and maps each of its callbacks to a navigation action on the injected
 * controller. Main tabs go through navigateToMainTab with a tab name, other pages are pushed by
 * plain route strings, and going to login resets the whole back stack.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorronix.feature.profile.ProfileScreen

class ProfileDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ProfileScreen(
            onNavigateToHome = { navigateToMainTab(navController, "home") },
            onNavigateToTreasure = { navigateToMainTab(navController, "my_treasure") },
            onNavigateToWallet = { navigateToMainTab(navController, "wallet") },
            onNavigateToTeam = { navigateToMainTab(navController, "team") },
            onNavigateToRanking = { navController.navigate("ranking") },
            onNavigateToSkinShop = { navController.navigate("skin_shop") },
            onNavigateToChangeSkin = { navController.navigate("change_skin") },
            onNavigateToRules = { navController.navigate("game_rules") },
            onNavigateToMyGames = { navController.navigate("my_games") },
            onNavigateToAbout = { navController.navigate("about") },
            onNavigateToInsurance = { navController.navigate("insurance_shop") },
            onNavigateToHelp = { navController.navigate("help") },
            onNavigateToAccountSecurity = { navController.navigate("account_security") },
            onNavigateToSupport = { navController.navigate("support_chat") },
            onNavigateToLogin = {
                navController.navigate("login") {
                    // Popping up to the graph itself, inclusive, empties the entire back stack, so
                    // pressing back on the login screen cannot return to the profile or any
                    // earlier screen.
                    popUpTo(navController.graph.id) { inclusive = true }
                    // If login is already on top when this fires, the existing entry is reused
                    // rather than stacking a second copy.
                    launchSingleTop = true
                }
            },
            onNavigateToTutorial = { navController.navigate(Routes.game("preview")) }
        )
    }
}
