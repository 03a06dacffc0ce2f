/*
 * Hosts the app's navigation graph and, on top of it, a dialog that offers an optional update.
 * AppNavHostContent places a full-screen NavHost starting at the splash route in a Box and
 * composes the update dialog after it only while optionalRelease holds a value.
 * buildAppNavGraphBuilder maps each Routes pattern to a destination object built around the shared
 * navController. Patterns with placeholders declare matching string arguments here, so this file
 * and Routes must change together.
 */
package com.lorronix.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.lorronix.core.network.api.AppReleaseInfo
import com.lorronix.feature.update.AppUpdateDialog
import com.lorronix.feature.update.AppUpdateViewModel

/**
 * 导航宿主 + 全局可选更新弹层。
 */
@Composable
internal fun AppNavHostContent(
    navController: NavHostController,
    optionalRelease: State<AppReleaseInfo?>,
    updateViewModel: AppUpdateViewModel,
) {
    // Box draws its children in order, so the dialog composed after the NavHost appears above the
    // current screen.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // remember 固定导航图 lambda 身份，仅在 navController 变化时重建。
        val navGraphBuilder = remember(navController) {
            // NavHost gets the same builder lambda across recompositions and is handed a new one
            // only when the controller itself changes.
            buildAppNavGraphBuilder(navController)
        }
        NavHost(
            navController = navController,
            startDestination = Routes.SPLASH,
            modifier = Modifier.fillMaxSize(),
            builder = navGraphBuilder,
        )
        // Reading value here subscribes this composition to the state, so the dialog appears when
        // a release arrives and is removed once the value turns null.
        optionalRelease.value?.let { info ->
            // 取消可选更新用稳定引用。
            val dismissOptional = remember(updateViewModel) { { updateViewModel.dismissOptional() } }
            // onDismiss only forwards to dismissOptional on the view model; the dialog stays on
            // screen until optionalRelease itself becomes null.
            AppUpdateDialog(
                info = info,
                asFullScreen = false,
                onDismiss = dismissOptional,
                updateViewModel = updateViewModel,
            )
        }
    }
}

/** 注册全部路由目的地。 */
private fun buildAppNavGraphBuilder(navController: NavHostController): NavGraphBuilder.() -> Unit = {
    composable(Routes.SPLASH) {
        // Each content lambda builds its route object from navController when it composes and
        // passes along the back stack entry, either through a member called inside with or by
        // invoking the object with the AnimatedContentScope receiver and the entry.
        with(SplashRoute(navController)) { Content(it) }
    }
    composable(Routes.LOGIN) {
        with(AppNavHostLoginRoute(navController)) { invoke(it) }
    }
    composable(
        route = Routes.REGISTER,
        arguments = listOf(
            navArgument("inviteCode") {
                type = NavType.StringType
                // The invite query parameter is optional in the pattern, so a register route
                // without it still matches and inviteCode takes this default.
                defaultValue = ""
            },
        ),
    ) { backStackEntry ->
        RegisterDestination(navController)(this, backStackEntry)
    }
    composable(Routes.SKIN_SELECT) {
        AppNavHostSkinSelectDestination(navController)(this, it)
    }
    composable(Routes.HOME) {
        // Several destinations below take roomId or roundId as a required path segment with no
        // default, so callers must use the Routes builders; for example Routes.waiting("7")
        // matches WAITING and yields roomId "7".
        AppNavHostHomeDestination(navController)(this, it)
    }
    composable(
        route = Routes.ROOM_DETAIL,
        arguments = listOf(navArgument("roomId") { type = NavType.StringType }),
    ) { backStackEntry ->
        AppNavHostRoomDetailDestination(navController)(this, backStackEntry)
    }
    composable(
        route = Routes.JOIN_CONFIRM,
        arguments = listOf(navArgument("roomId") { type = NavType.StringType }),
    ) { backStackEntry ->
        with(JoinConfirmRoute(navController)) { Content(backStackEntry) }
    }
    composable(
        route = Routes.WAITING,
        arguments = listOf(navArgument("roomId") { type = NavType.StringType }),
    ) { backStackEntry ->
        with(AppNavHostWaitingRoute(navController)) { invoke(backStackEntry) }
    }
    composable(
        route = Routes.GAME,
        arguments = listOf(navArgument("roundId") { type = NavType.StringType }),
    ) { backStackEntry ->
        with(AppNavHostGameRoute(navController)) { invoke(backStackEntry) }
    }
    composable(
        route = Routes.MY_MOUSE,
        arguments = listOf(navArgument("roundId") { type = NavType.StringType }),
    ) { backStackEntry ->
        with(AppNavHostMyMouseRoute(navController)) { invoke(backStackEntry) }
    }
    composable(
        route = Routes.GAME_RESULT,
        arguments = listOf(navArgument("roundId") { type = NavType.StringType }),
    ) { backStackEntry ->
        with(AppNavHostGameResultRoute(navController)) { invoke(backStackEntry) }
    }
    composable(
        route = Routes.ADVENTURE_REPORT,
        arguments = listOf(navArgument("roundId") { type = NavType.StringType }),
    ) { backStackEntry ->
        with(AppNavHostAdventureReportRoute(navController)) { invoke(backStackEntry) }
    }
    composable(Routes.MY_TREASURE) {
        // From here on the destinations take no arguments, and each is invoked with the scope and
        // the entry.
        MyTreasureContent(navController)(this, it)
    }
    composable(Routes.RANKING) {
        RankingContent(navController)(this, it)
    }
    composable(Routes.SKIN_SHOP) {
        SkinShopContent(navController)(this, it)
    }
    composable(Routes.INSURANCE_SHOP) {
        InsuranceShopContent(navController)(this, it)
    }
    composable(Routes.CHANGE_SKIN) {
        ChangeSkinContent(navController)(this, it)
    }
    composable(Routes.WALLET) {
        WalletContent(navController)(this, it)
    }
    composable(Routes.FUND_DETAILS) {
        FundDetailsContent(navController)(this, it)
    }
    composable(Routes.DEPOSIT) {
        DepositRoute(navController)(this, it)
    }
    composable(Routes.WITHDRAW) {
        WithdrawRoute(navController)(this, it)
    }
    composable(Routes.TEAM) {
        // Of all the destinations here, only TeamRoute also receives a function reference,
        // navigateToMainTab, as an extra callback beside the controller.
        TeamRoute(navController, ::navigateToMainTab)(this, it)
    }
    composable(Routes.TEAM_DIRECT_MEMBERS) {
        DirectMembersRoute(navController)(this, it)
    }
    composable(Routes.GAME_RULES) {
        GameRulesRoute(navController)(this, it)
    }
    composable(Routes.ABOUT) {
        AboutRoute(navController)(this, it)
    }
    composable(Routes.HELP) {
        HelpCenterRoute(navController)(this, it)
    }
    composable(Routes.ACCOUNT_SECURITY) {
        AccountSecurityRoute(navController)(this, it)
    }
    composable(Routes.SUPPORT_CHAT) {
        SupportChatDestination(navController)(this, it)
    }
    composable(Routes.MY_GAMES) {
        MyGamesDestination(navController)(this, it)
    }
    composable(Routes.PROFILE) {
        ProfileDestination(navController)(this, it)
    }
}
