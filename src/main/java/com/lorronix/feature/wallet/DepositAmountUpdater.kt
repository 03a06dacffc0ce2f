/*
 * Acts as a String callback whose invoke passes each string on to receiver.updateAmount.
 */
package com.lorronix.feature.wallet

internal class DepositAmountUpdater(
    private val receiver: DepositViewModel
) : (String) -> Unit by receiver::updateAmount
