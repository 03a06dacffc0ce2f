/*
 * Acts as a no-argument callback whose invoke calls receiver.createOrder.
 */
package com.lorronix.feature.wallet

internal class DepositOrderCreator(
    private val receiver: DepositViewModel
) : () -> Unit by receiver::createOrder
