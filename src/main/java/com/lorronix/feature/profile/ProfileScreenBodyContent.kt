/*
 * Renders the profile screen body from a shared ProfileUiState. While loading it shows only a
 * loading placeholder; otherwise it shows a scrolling column with a hero card, two tile grids, a
 * logout row and an optional error line. Most tiles call an injected navigation callback. The
 * withdraw-address tile instead writes the two shared MutableState holders, and logout goes
 * through the view model. Every value is read through uiState.value inside the composable, so a
 * state change recomposes the content.
 */
package com.lorronix.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorronix.ui.AppErrorText
import com.lorronix.ui.AppGradientSectionTitle
import com.lorronix.ui.AppGradientSquareGrid
import com.lorronix.ui.AppGradientSquareMenuTile
import com.lorronix.ui.AppGradientWideMenuRow
import com.lorronix.ui.AppLoadingCenter
import com.lorronix.ui.XbCardThemes

class ProfileScreenBodyContent(
	private val uiState: State<ProfileUiState>,
	private val onNavigateToAccountSecurity: () -> Unit,
	private val onNavigateToSupport: () -> Unit,
	private val onNavigateToHelp: () -> Unit,
	private val onNavigateToAbout: () -> Unit,
	private val onNavigateToInsurance: () -> Unit,
	private val onNavigateToMyGames: () -> Unit,
	private val onNavigateToTreasure: () -> Unit,
	private val onNavigateToRanking: () -> Unit,
	private val onNavigateToChangeSkin: () -> Unit,
	private val onNavigateToTeam: () -> Unit,
	private val viewModel: ProfileViewModel,
	private val onNavigateToGamePreview: () -> Unit,
	private val addressInput: MutableState<String>,
	private val showAddressDialog: MutableState<Boolean>,
) {
	@Composable
	operator fun invoke(
		scope: ColumnScope,
		modifier: Modifier,
	) {
		// While loading, the column is not composed at all, so an errorMessage set during loading
		// stays hidden until isLoading clears.
		if (uiState.value.isLoading) {
			AppLoadingCenter(modifier)
		} else {
			// verticalScroll comes before padding, so the padding scrolls with the content;
			// rememberScrollState keeps the position across recompositions.
			Column(
				modifier = modifier
					.fillMaxSize()
					.verticalScroll(rememberScrollState())
					.padding(horizontal = 16.dp, vertical = 12.dp),
				verticalArrangement = Arrangement.spacedBy(12.dp),
			) {
				// The null-safe chains pass null to the hero card whenever profile or its nested
				// profile is absent.
				ProfileHeroCard(
					uiState.value.hasActiveInsurance,
					uiState.value.profile?.profile?.selectedSkinAssetKey,
					uiState.value.profile?.profile?.selectedSkinName,
					uiState.value.profile?.phone,
					uiState.value.profile?.fairCode,
				)
				// These six tiles fix the theme offset used by the second grid.
				val settingsItems = listOf(
					ProfileGridItem("账号安全", "手机号与密码", onNavigateToAccountSecurity),
					ProfileGridItem("提现地址", uiState.value.profile?.profile?.withdrawAddress ?: "未设置") {
						// The input is seeded with the current address, or an empty string when
						// none is set, before the flag is raised, so earlier input does not carry
						// over.
						addressInput.value = uiState.value.profile?.profile?.withdrawAddress ?: ""
						showAddressDialog.value = true
					},
					ProfileGridItem(
						"联系客服",
						if (uiState.value.supportUnreadCount > 0) "${uiState.value.supportUnreadCount} 条未读" else "在线沟通",
						onNavigateToSupport,
					),
					ProfileGridItem("帮助中心", "常见问题", onNavigateToHelp),
					ProfileGridItem("关于我们", "版本 1.0.36", onNavigateToAbout),
					ProfileGridItem("保险", "购买与查看", onNavigateToInsurance),
				)
				// Entries built with onClick only keep the default subtitle; with six settings
				// tiles ahead, these five take theme indices 6 through 10.
				val gameItems = listOf(
					ProfileGridItem("我的游戏", "进行中与历史对局", onNavigateToMyGames),
					ProfileGridItem("我的宝藏", onClick = onNavigateToTreasure),
					ProfileGridItem("宝藏排行榜", onClick = onNavigateToRanking),
					ProfileGridItem("更换皮肤", "切换当前形象", onNavigateToChangeSkin),
					ProfileGridItem("我的团队", onClick = onNavigateToTeam),
				)
				AppGradientSectionTitle("设置")
				AppGradientSquareGrid(settingsItems) { item, index, cellModifier ->
					AppGradientSquareMenuTile(item.title, item.subtitle, item.onClick, cellModifier, XbCardThemes.at(index))
				}
				AppGradientSectionTitle("快捷入口")
				AppGradientSquareGrid(gameItems) { item, index, cellModifier ->
					// Continue the card theme sequence after the settings tiles.
					AppGradientSquareMenuTile(item.title, item.subtitle, item.onClick, cellModifier, XbCardThemes.at(index + settingsItems.size))
				}
				// The logout row uses a fixed pink theme rather than the index sequence.
				AppGradientWideMenuRow(
					"退出登录",
					"清除本地登录状态",
					{ viewModel.logout() },
					theme = XbCardThemes.pink,
				)
				// The local copy allows the smart cast to a non-null message.
				val errorMessage = uiState.value.errorMessage
				if (errorMessage != null) {
					AppErrorText(errorMessage)
				}
			}
		}
	}
}
