/*
 * Renders the wallet screen as a navigation destination and sends its callbacks through the shared
 * NavHostController. Tab switches go through navigateToMainTab, while deposit, withdraw and fund
 * details are opened with plain navigate calls.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorronix.feature.wallet.WalletScreen

/**
 * 钱包页面内容
 */
class WalletContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The tab keys leave out "wallet", the screen already shown. The last three calls push
        // entries on top of this one, so popping them returns here.
        WalletScreen(
            onNavigateToHome = { navigateToMainTab(navController, "home") },
            onNavigateToTreasure = { navigateToMainTab(navController, "my_treasure") },
            onNavigateToTeam = { navigateToMainTab(navController, "team") },
            onNavigateToProfile = { navigateToMainTab(navController, "profile") },
            onNavigateToDeposit = { navController.navigate("deposit") },
            onNavigateToWithdraw = { navController.navigate("withdraw") },
            onNavigateToFundDetails = { navController.navigate("fund_details") }
        )
    }
}
