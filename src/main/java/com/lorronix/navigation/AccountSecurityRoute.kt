/*
 * Builds the account-security destination, which reads the phone number from a Hilt-provided
 * profile view model's state and pops the back stack on back.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorronix.feature.profile.AccountSecurityScreen
import com.lorronix.feature.profile.ProfileViewModel

internal fun AccountSecurityRoute(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
    val viewModel = hiltViewModel<ProfileViewModel>()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    AccountSecurityScreen(
        phone = uiState.profile?.phone,
        onNavigateBack = { navController.popBackStack() }
    )
}
