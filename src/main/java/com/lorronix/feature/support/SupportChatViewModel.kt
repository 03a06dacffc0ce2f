/*
 * Keeps the state of a support chat screen and changes it through the server API and a realtime
 * client. Creating it starts collecting pushed support messages and then runs load, which fetches
 * the conversation, joins its realtime channel and fills the message list. sendText and sendImage
 * post messages and add the server's reply to the list. All changes go through one state flow, and
 * appendMessage skips duplicates so realtime and send replies can both report the same message.
 */
package com.lorronix.feature.support

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorronix.core.constants.ApiConstants
import com.lorronix.core.network.api.SendSupportMessageRequest
import com.lorronix.core.network.api.SupportApi
import com.lorronix.core.network.api.SupportMessage
import com.lorronix.core.realtime.RealtimeClient
import com.lorronix.core.realtime.SupportMessageEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

@HiltViewModel
class SupportChatViewModel @Inject constructor(
    private val supportApi: SupportApi,
    private val realtimeClient: RealtimeClient,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * The only mutable state; the screen reads it through uiState, and each change copies it with
     * update.
     */
    private val _uiState = MutableStateFlow(SupportChatUiState())
    val uiState: StateFlow<SupportChatUiState> = _uiState.asStateFlow()

    init {
        // Collects for as long as the ViewModel lives, so pushed messages keep arriving after load
        // returns.
        viewModelScope.launch {
            realtimeClient.supportMessages.collect { event ->
                appendMessage(event.toMessage())
            }
        }
        // Runs once at creation; callers may call load again to retry after an error.
        load()
    }

    fun load() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                val conversationResp = supportApi.getConversation()
                val conversation = conversationResp.data
                // An unsuccessful response or missing data is thrown so the catch below reports
                // it, using the server's message unless it is blank.
                if (!conversationResp.isSuccess || conversation == null) {
                    throw IllegalStateException(conversationResp.message.ifBlank { "加载会话失败" })
                }

                // Uses the fetched conversation's id, so joining happens only once the
                // conversation has loaded.
                realtimeClient.joinSupport(conversation.id)
                val messagesResp = supportApi.listMessages(pageSize = 200)
                // A failed list request still ends loading normally, with an empty list instead of
                // an error.
                val messages = if (messagesResp.isSuccess) {
                    messagesResp.data?.items ?: emptyList()
                } else {
                    emptyList()
                }

                // Replaces the whole message list with the fetched page of at most 200 items.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        conversation = conversation,
                        messages = messages
                    )
                }
            } catch (e: Throwable) {
                // Catches every Throwable, including the IllegalStateException above, and falls
                // back to a fixed text when the message is null.
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "网络错误") }
            }
        }
    }

    fun updateDraft(value: String) {
        _uiState.update { it.copy(draft = value) }
    }

    fun sendText() {
        // Reads the draft at call time; whitespace-only input returns before any request starts.
        val content = _uiState.value.draft.trim()
        if (content.isBlank()) return

        viewModelScope.launch {
            _uiState.update { it.copy(isSending = true, errorMessage = null) }
            try {
                val resp = supportApi.sendMessage(
                    SendSupportMessageRequest(contentType = "TEXT", content = content)
                )
                val message = resp.data
                if (!resp.isSuccess || message == null) {
                    throw IllegalStateException(resp.message.ifBlank { "发送失败" })
                }
                appendMessage(message)
                // The draft is cleared only on success, so a failed send leaves the text for
                // another try.
                _uiState.update { it.copy(isSending = false, draft = "") }
            } catch (e: Throwable) {
                _uiState.update { it.copy(isSending = false, errorMessage = e.message ?: "发送失败") }
            }
        }
    }

    fun sendImage(uri: Uri) {
        viewModelScope.launch {
            _uiState.update { it.copy(isSending = true, errorMessage = null) }
            try {
                // A null stream becomes an error; use closes the stream, and the whole image is
                // read into memory.
                val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                    ?: throw IllegalStateException("无法读取图片")
                if (bytes.isEmpty()) {
                    throw IllegalStateException("图片为空")
                }

                val mimeType = context.contentResolver.getType(uri) ?: "image/jpeg"
                // Chosen by substring of the MIME type: "image/png" gives png, while an unmatched
                // type such as "image/gif" falls back to jpg.
                val extension = when {
                    mimeType.contains("png") -> "png"
                    mimeType.contains("webp") -> "webp"
                    else -> "jpg"
                }
                val body = bytes.toRequestBody(mimeType.toMediaTypeOrNull())
                val part = MultipartBody.Part.createFormData("image", "support-image.$extension", body)

                val uploadResp = supportApi.uploadImage(part)
                // The upload returns a path; null or whitespace becomes blank and fails the check
                // below.
                val imagePath = uploadResp.data?.trim().orEmpty()
                if (!uploadResp.isSuccess || imagePath.isBlank()) {
                    throw IllegalStateException(uploadResp.message.ifBlank { "上传图片失败" })
                }

                // A second request posts the uploaded path as the content of an IMAGE message.
                val sendResp = supportApi.sendMessage(
                    SendSupportMessageRequest(contentType = "IMAGE", content = imagePath)
                )
                val message = sendResp.data
                if (!sendResp.isSuccess || message == null) {
                    throw IllegalStateException(sendResp.message.ifBlank { "发送图片失败" })
                }
                appendMessage(message)
                _uiState.update { it.copy(isSending = false) }
            } catch (e: Throwable) {
                _uiState.update { it.copy(isSending = false, errorMessage = e.message ?: "发送图片失败") }
            }
        }
    }

    /**
     * Returns an empty string when the path cannot be resolved.
     */
    fun mediaUrl(path: String): String = ApiConstants.resolveMediaUrl(path).orEmpty()

    // Adds the message unless one with the same id is already in the list.
    private fun appendMessage(message: SupportMessage) {
        _uiState.update { state ->
            if (state.messages.any { it.id == message.id }) {
                state
            } else {
                state.copy(messages = state.messages + message)
            }
        }
    }

    /**
     * Copies each event field into a SupportMessage so pushed and fetched messages share one list.
     */
    private fun SupportMessageEvent.toMessage(): SupportMessage {
        return SupportMessage(
            id = id,
            conversationId = conversationId,
            senderType = senderType,
            senderId = senderId,
            contentType = contentType,
            content = content,
            createdAt = createdAt
        )
    }
}
