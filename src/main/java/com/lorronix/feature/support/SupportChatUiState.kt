/*
 * Immutable snapshot of the support chat screen, replaced by copying it with changed fields.
 */
package com.lorronix.feature.support

import com.lorronix.core.network.api.SupportConversation
import com.lorronix.core.network.api.SupportMessage

/**
 * Defaults describe the first load: loading is true, nothing is sending, and no conversation,
 * messages or draft are held.
 */
data class SupportChatUiState(
    val isLoading: Boolean = true,
    val isSending: Boolean = false,
    val errorMessage: String? = null,
    val conversation: SupportConversation? = null,
    val messages: List<SupportMessage> = emptyList(),
    val draft: String = "",
)
