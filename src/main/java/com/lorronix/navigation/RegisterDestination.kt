package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorronix.feature.auth.RegisterScreen

class RegisterDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing bundle or key becomes an empty string; whitespace-only codes also count as no
        // invite code.
        val inviteCode = entry.arguments?.getString("inviteCode") ?: ""
        val hasInviteCode = inviteCode.isNotBlank()
        RegisterScreen(
            onBack = { navController.popBackStack() },
            onRegisterSuccess = {
                navController.navigate("skin_select") {
                    // Clears login and everything above it, so back from skin selection skips both
                    // login and registration.
                    popUpTo("login") { inclusive = true }
                }
            },
            inviteCode = inviteCode,
            hasInviteCode = hasInviteCode,
        )
    }
}
