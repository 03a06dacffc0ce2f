/*
 * Shows the support chat screen with a single callback, which pops the current back-stack entry to
 * return to whichever screen opened the chat.
 */
package com.lorronix.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorronix.feature.support.SupportChatScreen

class SupportChatDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SupportChatScreen(
            onNavigateBack = {
                navController.popBackStack()
            },
        )
    }
}
