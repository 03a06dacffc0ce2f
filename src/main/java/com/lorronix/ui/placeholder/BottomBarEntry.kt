/*
 * Draws the main screen's bottom navigation bar with five fixed tabs, each pairing a MainTab value
 * with a label, icon and click callback. The caller passes the current tab plus one callback per
 * tab. The bar highlights the entry whose tab equals the selection and forwards clicks unchanged.
 * All colors come from XbColors.
 */
package com.lorronix.ui.placeholder

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.lorronix.ui.XbColors

/** 占位首页底部 Tab 描述。 */
private data class BottomBarEntry(
    val tab: MainTab,
    val label: String,
    val icon: ImageVector,
    val onClick: () -> Unit,
)

/** 主页面底部五个 Tab；当前页传入 [selected]，其自身的回调由调用方传空。 */
@Composable
fun MainBottomBar(
    selected: MainTab,
    onHome: () -> Unit,
    onTreasure: () -> Unit,
    onWallet: () -> Unit,
    onTeam: () -> Unit,
    onProfile: () -> Unit,
) {
    /**
     * The order of this list sets the left-to-right order of the items. The list is not
     * remembered, so it is rebuilt on every recomposition and always uses the callbacks most
     * recently passed in.
     */
    val entries = listOf(
        BottomBarEntry(MainTab.HOME, "首页", Icons.Default.Home, onHome),
        BottomBarEntry(MainTab.TREASURE, "宝藏", Icons.Default.Star, onTreasure),
        BottomBarEntry(MainTab.WALLET, "钱包", Icons.Default.AccountBalanceWallet, onWallet),
        BottomBarEntry(MainTab.TEAM, "团队", Icons.Default.Group, onTeam),
        BottomBarEntry(MainTab.PROFILE, "我的", Icons.Default.Person, onProfile),
    )
    NavigationBar(containerColor = XbColors.Surface, contentColor = XbColors.TextSecondary) {
        // Selection is decided by equality with the selected parameter, and each MainTab appears
        // exactly once here, so exactly one item is highlighted. The icons have a null
        // contentDescription, leaving the text label as each tab's only readable name.
        entries.forEach { entry ->
            NavigationBarItem(
                selected = entry.tab == selected,
                onClick = entry.onClick,
                icon = { Icon(entry.icon, contentDescription = null) },
                label = { Text(entry.label) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = XbColors.GoldBright,
                    selectedTextColor = XbColors.GoldBright,
                    indicatorColor = XbColors.SurfaceElevated,
                    unselectedIconColor = XbColors.TextSecondary,
                    unselectedTextColor = XbColors.TextSecondary,
                ),
            )
        }
    }
}
