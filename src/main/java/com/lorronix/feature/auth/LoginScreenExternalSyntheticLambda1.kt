package com.lorronix.feature.auth

import androidx.compose.runtime.MutableState

class LoginScreenExternalSyntheticLambda1(
    val viewModel: AuthViewModel,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val thirdState: MutableState<*>,
    val fourthState: MutableState<*>,
    val fifthState: MutableState<*>,
    val sixthState: MutableState<*>,
) : Function0<Any?> {

    /**
     * Forwards the view model and six states to onLoginScreenConfirm. Order is positional and must
     * match its parameters.
     */
    override fun invoke(): Any? {
        return onLoginScreenConfirm(viewModel, firstState, secondState, thirdState, fourthState, fifthState, sixthState)
    }
}
