/*
 * Holds the loading, form and result state for a deposit screen, including the typed amount and
 * proof image.
 */
package com.lorronix.feature.wallet

import android.net.Uri
import com.lorronix.core.network.api.DepositOrder
import com.lorronix.core.network.api.DepositPaymentInfo

data class DepositUiState(
    val isLoading: Boolean = false,
    val isLoadingPaymentInfo: Boolean = false,
    val errorMessage: String? = null,
    val paymentInfo: DepositPaymentInfo? = null,
    val amountInput: String = "",
    val proofUri: Uri? = null,
    val order: DepositOrder? = null,
    val submitSuccess: Boolean = false
) {
    /**
     * For example, "0" or "abc" fails, while "5" passes only once proofUri is set.
     */
    val canSubmit: Boolean
        get() = amountInput.toDoubleOrNull()?.let { it > 0 } == true && proofUri != null
}
