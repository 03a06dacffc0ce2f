/*
 * Renders a text button that submits the typed address to the view model's withdraw-address
 * update.
 */
package com.lorronix.feature.profile

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

@Composable
internal fun SaveWithdrawAddressButton(
    viewModel: ProfileViewModel,
    addressInput: MutableState<String>,
    uiState: State<ProfileUiState>,
) {
    TextButton(
        onClick = { viewModel.updateWithdrawAddress(addressInput.value) },
        enabled = !uiState.value.isSaving,
    ) {
        Text("保存")
    }
}
