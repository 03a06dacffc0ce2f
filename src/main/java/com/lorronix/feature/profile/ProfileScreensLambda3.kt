package com.lorronix.feature.profile

import androidx.compose.runtime.Composable

/**
 * Wraps a fixed set of callbacks and the view model so ProfileScreen can be invoked later with no
 * arguments.
 */
class ProfileScreensLambda3(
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
	private val onNavigateToGamePreview: () -> Unit,
	private val onAction11: () -> Unit,
	private val onAction12: () -> Unit,
	private val onAction13: () -> Unit,
	private val onAction14: () -> Unit,
	private val onAction15: () -> Unit,
	private val viewModel: ProfileViewModel,
) {
	@Composable
	operator fun invoke() {
		// Arguments are positional, so their order must match ProfileScreen's parameters; note
		// viewModel comes last here but not in ProfileScreenBodyContent.
		ProfileScreen(onNavigateToAccountSecurity, onNavigateToSupport, onNavigateToHelp, onNavigateToAbout, onNavigateToInsurance, onNavigateToMyGames, onNavigateToTreasure, onNavigateToRanking, onNavigateToChangeSkin, onNavigateToTeam, onNavigateToGamePreview, onAction11, onAction12, onAction13, onAction14, onAction15, viewModel)
	}
}
