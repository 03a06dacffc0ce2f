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
import com.lorronix.feature.about.AboutScreen
import com.lorronix.feature.auth.LoginScreen
import com.lorronix.feature.auth.RegisterScreen
import com.lorronix.feature.game.AdventureReportScreen
import com.lorronix.feature.game.GameResultScreen
import com.lorronix.feature.game.GameScreen
import com.lorronix.feature.game.MyMouseScreen
import com.lorronix.feature.hall.JoinConfirmScreen
import com.lorronix.feature.hall.RoomDetailScreen
import com.lorronix.feature.hall.WaitingScreen
import com.lorronix.feature.help.HelpScreen
import com.lorronix.feature.home.HomeScreen
import com.lorronix.feature.insurance.InsuranceShopScreen
import com.lorronix.feature.mine.MyGamesScreen
import com.lorronix.feature.mine.MyTreasureScreen
import com.lorronix.feature.profile.ProfileScreen
import com.lorronix.feature.ranking.RankingScreen
import com.lorronix.feature.rules.GameRulesScreen
import com.lorronix.feature.security.AccountSecurityScreen
import com.lorronix.feature.skin.ChangeSkinScreen
import com.lorronix.feature.skin.SkinSelectScreen
import com.lorronix.feature.skin.SkinShopScreen
import com.lorronix.feature.splash.SplashScreen
import com.lorronix.feature.support.SupportChatScreen
import com.lorronix.feature.team.DirectMembersScreen
import com.lorronix.feature.team.TeamScreen
import com.lorronix.feature.update.AppUpdateDialog
import com.lorronix.feature.update.AppUpdateViewModel
import com.lorronix.feature.wallet.DepositScreen
import com.lorronix.feature.wallet.FundDetailsScreen
import com.lorronix.feature.wallet.WalletScreen
import com.lorronix.feature.wallet.WithdrawScreen

/**
 * 导航宿主 + 全局可选更新弹层。
 */
@Composable
internal fun AppNavHostContent(
    navController: NavHostController,
    optionalRelease: State<AppReleaseInfo?>,
    updateViewModel: AppUpdateViewModel,
) {
    // Children of the Box are drawn in order, so the update dialog, emitted after NavHost, always
    // sits above whichever screen is current.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // remember 固定导航图 lambda 身份，仅在 navController 变化时重建。
        val navGraphBuilder = remember(navController) {
            // Every destination lambda captures this navController, which is why the builder is
            // keyed on it and rebuilt only when the controller itself changes.
            buildAppNavGraphBuilder(navController)
        }
        // Every launch enters at the splash route, so Routes.SPLASH must stay registered in the
        // builder or NavHost cannot resolve its start destination.
        NavHost(
            navController = navController,
            startDestination = Routes.SPLASH,
            modifier = Modifier.fillMaxSize(),
            builder = navGraphBuilder,
        )
        // Reading .value here subscribes this scope to the state: the dialog appears once a
        // release is set and leaves when the state returns to null.
        optionalRelease.value?.let { info ->
            // 取消可选更新用稳定引用。
            val dismissOptional = remember(updateViewModel) { { updateViewModel.dismissOptional() } }
            // asFullScreen = false selects the non-full-screen form for an optional release, and
            // dismissal is routed to updateViewModel.dismissOptional().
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
        // Destinations without arguments get only the shared controller; any screen-specific data
        // has to come from elsewhere than the route.
        SplashScreen(navController = navController)
    }
    composable(Routes.LOGIN) {
        LoginScreen(navController = navController)
    }
    composable(
        route = Routes.REGISTER,
        arguments = listOf(
            navArgument("inviteCode") {
                // This argument name must match the {inviteCode} placeholder in Routes.REGISTER;
                // the query key in the URL itself is invite.
                type = NavType.StringType
                // The default makes the query argument optional, so both a bare register URL and
                // Routes.register() with no code resolve to this value instead of failing to
                // match.
                defaultValue = ""
            },
        ),
    ) { backStackEntry ->
        RegisterScreen(
            inviteCode = backStackEntry.arguments?.getString("inviteCode").orEmpty(),
            navController = navController,
        )
    }
    composable(Routes.SKIN_SELECT) {
        // Room and round destinations below declare their id with no default, so their routes only
        // match when the path segment is present; orEmpty() only covers a missing arguments
        // bundle.
        SkinSelectScreen(navController = navController)
    }
    composable(Routes.HOME) {
        HomeScreen(navController = navController)
    }
    composable(
        route = Routes.ROOM_DETAIL,
        arguments = listOf(navArgument("roomId") { type = NavType.StringType }),
    ) { backStackEntry ->
        RoomDetailScreen(
            roomId = backStackEntry.arguments?.getString("roomId").orEmpty(),
            navController = navController,
        )
    }
    composable(
        route = Routes.JOIN_CONFIRM,
        arguments = listOf(navArgument("roomId") { type = NavType.StringType }),
    ) { backStackEntry ->
        JoinConfirmScreen(
            roomId = backStackEntry.arguments?.getString("roomId").orEmpty(),
            navController = navController,
        )
    }
    composable(
        route = Routes.WAITING,
        arguments = listOf(navArgument("roomId") { type = NavType.StringType }),
    ) { backStackEntry ->
        WaitingScreen(
            roomId = backStackEntry.arguments?.getString("roomId").orEmpty(),
            navController = navController,
        )
    }
    composable(
        route = Routes.GAME,
        arguments = listOf(navArgument("roundId") { type = NavType.StringType }),
    ) { backStackEntry ->
        GameScreen(
            roundId = backStackEntry.arguments?.getString("roundId").orEmpty(),
            navController = navController,
        )
    }
    composable(
        route = Routes.MY_MOUSE,
        arguments = listOf(navArgument("roundId") { type = NavType.StringType }),
    ) { backStackEntry ->
        MyMouseScreen(
            roundId = backStackEntry.arguments?.getString("roundId").orEmpty(),
            navController = navController,
        )
    }
    composable(
        route = Routes.GAME_RESULT,
        arguments = listOf(navArgument("roundId") { type = NavType.StringType }),
    ) { backStackEntry ->
        GameResultScreen(
            roundId = backStackEntry.arguments?.getString("roundId").orEmpty(),
            navController = navController,
        )
    }
    composable(
        route = Routes.ADVENTURE_REPORT,
        arguments = listOf(navArgument("roundId") { type = NavType.StringType }),
    ) { backStackEntry ->
        AdventureReportScreen(
            roundId = backStackEntry.arguments?.getString("roundId").orEmpty(),
            navController = navController,
        )
    }
    composable(Routes.MY_TREASURE) {
        // From here on no destination declares arguments, so each entry is matched by its exact
        // route string alone.
        MyTreasureScreen(navController = navController)
    }
    composable(Routes.RANKING) {
        RankingScreen(navController = navController)
    }
    composable(Routes.SKIN_SHOP) {
        SkinShopScreen(navController = navController)
    }
    composable(Routes.INSURANCE_SHOP) {
        InsuranceShopScreen(navController = navController)
    }
    composable(Routes.CHANGE_SKIN) {
        ChangeSkinScreen(navController = navController)
    }
    composable(Routes.WALLET) {
        WalletScreen(navController = navController)
    }
    composable(Routes.FUND_DETAILS) {
        FundDetailsScreen(navController = navController)
    }
    composable(Routes.DEPOSIT) {
        DepositScreen(navController = navController)
    }
    composable(Routes.WITHDRAW) {
        WithdrawScreen(navController = navController)
    }
    composable(Routes.TEAM) {
        TeamScreen(navController = navController)
    }
    composable(Routes.TEAM_DIRECT_MEMBERS) {
        DirectMembersScreen(navController = navController)
    }
    composable(Routes.GAME_RULES) {
        GameRulesScreen(navController = navController)
    }
    composable(Routes.ABOUT) {
        AboutScreen(navController = navController)
    }
    composable(Routes.HELP) {
        HelpScreen(navController = navController)
    }
    composable(Routes.ACCOUNT_SECURITY) {
        AccountSecurityScreen(navController = navController)
    }
    composable(Routes.SUPPORT_CHAT) {
        SupportChatScreen(navController = navController)
    }
    composable(Routes.MY_GAMES) {
        MyGamesScreen(navController = navController)
    }
    composable(Routes.PROFILE) {
        ProfileScreen(navController = navController)
    }
}
