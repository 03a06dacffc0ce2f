package com.lorronix.feature.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

internal class SmsCodeButtonContent(
    private val isLoading: Boolean,
    private val smsSending: Boolean,
    private val onRequestSms: (() -> Unit) -> Unit,
    private val countdownState: MutableIntState,
) {

    @Composable
    operator fun invoke() {
        val countdown = countdownState.intValue
        // Enabled only when idle, not sending, and the countdown is exactly 0.
        val enabled = !isLoading && !smsSending && countdownState.intValue == 0
        // The countdown becomes 60 only if onRequestSms runs the callback it is given.
        AuthSmsCodeButton(
            countdownSeconds = countdown,
            enabled = enabled,
            onClick = { onRequestSms { countdownState.intValue = 60 } },
        )
        return
    }
}
