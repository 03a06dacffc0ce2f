package com.lorronix.feature.auth

import androidx.compose.runtime.Composer

/**
 * Captures every login form argument so the form can be replayed. changed and default pass through
 * untouched beside the composer's changedFlags.
 */
class LoginScreenExternalSyntheticLambda9(
    val firstText: String,
    val onFirstTextChange: (String) -> Unit,
    val secondText: String,
    val onSecondTextChange: (String) -> Unit,
    val firstFlag: Boolean,
    val onFirstFlagChange: (Boolean) -> Unit,
    val thirdText: String,
    val onThirdTextChange: (String) -> Unit,
    val secondFlag: Boolean,
    val thirdFlag: Boolean,
    val fourthText: String,
    val firstAction: () -> Unit,
    val secondAction: () -> Unit,
    val onLastChange: (Boolean) -> Unit,
    val changed: Int,
    val default: Int,
) : Function2<Composer, Int, Any?> {

    // Re-runs the login form with the captured arguments when its scope recomposes.
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        // Order must match recomposeLoginForm exactly: several neighbours share types, so a swap
        // still compiles.
        return recomposeLoginForm(
            firstText, onFirstTextChange, secondText, onSecondTextChange, firstFlag, onFirstFlagChange,
            thirdText, onThirdTextChange, secondFlag, thirdFlag, fourthText, firstAction, secondAction,
            onLastChange, changed, default, composer, changedFlags,
        )
    }
}
