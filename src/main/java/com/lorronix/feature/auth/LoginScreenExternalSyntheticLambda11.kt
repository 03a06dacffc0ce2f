package com.lorronix.feature.auth

import androidx.compose.runtime.MutableState

class LoginScreenExternalSyntheticLambda11(
    val viewModel: AuthViewModel,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val thirdState: MutableState<*>,
    val fourthState: MutableState<*>,
) : Function0<Any?> {

    /**
     * Forwards to onLoginScreenSubmit with four states. Positional order must match that function.
     */
    override fun invoke(): Any? {
        return onLoginScreenSubmit(viewModel, firstState, secondState, thirdState, fourthState)
    }
}
