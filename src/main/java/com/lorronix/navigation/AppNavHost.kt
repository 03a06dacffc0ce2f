/*
 * Sets up the app's navigation root. It creates the nav controller, collects the optional-release
 * state from the update view model, and passes both to AppNavHostContent inside a full-screen
 * black Material surface. A deep-link revision counter reruns the invite check, and
 * navigateToMainTab gives every tab switch the same back-stack rule.
 */
package com.lorronix.navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.lorronix.core.navigation.InviteDeepLink
import com.lorronix.feature.update.AppUpdateViewModel

@Composable
fun AppNavHost(deepLinkRevision: Int = 0) {
    val navController = rememberNavController()

    // 全局：升级对话框状态
    val updateViewModel: AppUpdateViewModel = hiltViewModel()
    val optionalRelease = updateViewModel.optionalRelease.collectAsStateWithLifecycle()

    // deepLinkRevision 变化时，检查 InviteDeepLink.peekPending()，
    // 有待处理的邀请种子码则跳转注册页。
    // 此处只读取 pending，不消费；消费由 SplashScreen 负责。
    LaunchedEffect(deepLinkRevision) {
        // The default revision of 0 skips the check on first composition, and each new positive
        // value runs it again.
        if (deepLinkRevision <= 0) return@LaunchedEffect
        val seed = InviteDeepLink.peekPending()
        if (seed != null) {
            navController.navigate(Routes.register(seed)) {
                // Single-top stops a repeated revision from stacking another register screen on
                // top of the current one.
                launchSingleTop = true
            }
        }
    }

    MaterialTheme {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Black
        ) {
            AppNavHostContent(
                navController = navController,
                optionalRelease = optionalRelease,
                updateViewModel = updateViewModel
            )
        }
    }
}

internal fun navigateToMainTab(navController: NavHostController, route: String) {
    navController.navigate(route) {
        // Popping to home with saved state and restoring it on return keeps each tab's own stack
        // without growing the back stack.
        popUpTo("home") { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
}
