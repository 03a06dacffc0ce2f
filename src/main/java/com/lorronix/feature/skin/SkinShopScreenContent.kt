package com.lorronix.feature.skin

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.lorronix.ui.AppErrorText

/**
 * insuranceOnly forces the insurance tab whatever tab is selected; any error message is shown
 * above the active tab.
 */
internal fun SkinShopScreenContent(
    insuranceOnly: Boolean,
    viewModel: SkinViewModel,
    uiStateDelegate: State<SkinUiState>,
    selectedTabDelegate: MutableState<PropsShopTab>,
): @Composable ColumnScope.() -> Unit = {
    uiStateDelegate.value.errorMessage?.let { message ->
        AppErrorText(message)
    }
    if (insuranceOnly || selectedTabDelegate.value == PropsShopTab.INSURANCE) {
        SkinShopInsuranceTab(uiStateDelegate.value, viewModel)
    } else {
        SkinShopSkinTab(uiStateDelegate.value, viewModel)
    }
}
