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
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Tab callbacks go through navigateToMainTab, while deposit, withdraw and fund_details are
        // pushed with navigate so back returns here. Each route must exist in the graph or
        // navigate throws.
        WalletScreen(
            onHome = { navigateToMainTab(navController, "home") },
            onTreasure = { navigateToMainTab(navController, "my_treasure") },
            onTeam = { navigateToMainTab(navController, "team") },
            onProfile = { navigateToMainTab(navController, "profile") },
            onDeposit = { navController.navigate("deposit") },
            onWithdraw = { navController.navigate("withdraw") },
            onFundDetails = { navController.navigate("fund_details") }
        )
    }
}
