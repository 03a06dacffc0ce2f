/*
 * Reads an optional invite code from the back-stack entry and shows the registration screen,
 * locking the invite field when a code arrived. Finishing registration leads to skin selection.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorronix.feature.auth.RegisterScreen

class RegisterDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing bundle or a missing argument both fall back to an empty string, so the screen
        // always gets a non-null code.
        val inviteCode = entry.arguments?.getString("inviteCode") ?: ""
        // A whitespace-only code such as "  " is still passed on as inviteCode but leaves the
        // field unlocked, while "ABC" locks it.
        val hasInviteCode = inviteCode.isNotBlank()
        RegisterScreen(
            onNavigateBack = { navController.popBackStack() },
            onNavigateToSkinSelect = {
                navController.navigate("skin_select") {
                    // Clears the whole graph (login, or the splash-less invite entry), so back from
                    // skin selection skips both login and registration.
                    popUpTo(navController.graph.id) { inclusive = true }
                }
            },
            inviteCode = inviteCode,
            inviteLocked = hasInviteCode,
        )
    }
}
