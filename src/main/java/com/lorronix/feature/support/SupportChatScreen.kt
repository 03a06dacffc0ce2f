/*
 * Renders a support chat screen driven entirely by SupportChatViewModel: the view model's uiState
 * is collected once, and the header, the message list, an optional error line and the input bar
 * are all redrawn from that snapshot. User actions flow back only as view model calls. Typing goes
 * to updateDraft, the send button to sendText, and a picked image Uri to sendImage. Image messages
 * have their display URL resolved through viewModel.mediaUrl before SupportMessageBubble draws
 * each message as a left- or right-aligned bubble. While isSending is true, both the image button
 * and the send button are disabled.
 */
package com.lorronix.feature.support

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.lorronix.core.network.api.SupportMessage
import com.lorronix.ui.XbColors

/**
 * Fixed dark palette used only by this screen; the spinner, error and accent colors come from
 * XbColors instead.
 */
private val ChatBackground = Color(0xFF1A1A1A)
private val ChatInputBar = Color(0xFF252525)
private val ChatInputField = Color(0xFF333333)
private val ChatInputBorder = Color(0xFF4A4A4A)
private val BubbleMe = Color(0xFF3D5A3A)
private val BubbleOther = Color(0xFF2E2E2E)
private val ChatText = Color.White
private val ChatHint = Color(0xFFAAAAAA)

@Composable
fun SupportChatScreen(
    onNavigateBack: () -> Unit,
    viewModel: SupportChatViewModel = hiltViewModel(),
) {
    // Every field read below comes from this single state value, so any new emission from the view
    // model recomposes the whole screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // GetContent delivers null when the user backs out of the picker, so a cancelled pick sends
    // nothing.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.sendImage(uri)
    }

    // Keyed on the message count, so this effect restarts only when messages are added or removed,
    // not when an existing message changes. For example, going from 4 to 5 messages scrolls to
    // index 4. The isNotEmpty guard avoids scrolling to lastIndex -1.
    LaunchedEffect(uiState.messages.size) {
        if (uiState.messages.isNotEmpty()) {
            listState.animateScrollToItem(uiState.messages.lastIndex)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ChatBackground)
            .statusBarsPadding(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF222222))
                .padding(horizontal = 4.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onNavigateBack) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "返回",
                    tint = ChatText,
                )
            }
            Text(
                text = "联系客服",
                modifier = Modifier.weight(1f),
                color = ChatText,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }

        // weight(1f) gives the message area all height left between the header and the input bar,
        // which keeps the input bar pinned to the bottom.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // While loading, the spinner replaces the list entirely, so no messages or hint are
            // shown until loading ends.
            if (uiState.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = XbColors.goldBright,
                )
            } else {
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The hint row exists only while there are no messages. Once any message
                    // arrives, list positions match indices in uiState.messages, which the
                    // auto-scroll above relies on.
                    if (uiState.messages.isEmpty()) {
                        item {
                            Text(
                                text = "平台客服会在线支持，您可以发送图片或文字",
                                modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                                color = ChatHint,
                                fontSize = 12.sp,
                            )
                        }
                    }
                    // Items are keyed by message id so rows keep their identity as the list
                    // changes; LazyColumn requires these keys to be unique. Only IMAGE messages
                    // get a resolved URL, and every other message gets null.
                    items(uiState.messages, key = { it.id }) { message ->
                        SupportMessageBubble(
                            message = message,
                            imageUrl = if (message.contentType == "IMAGE") viewModel.mediaUrl(message.content) else null,
                        )
                    }
                }
            }
        }

        // Shown between the list and the input bar only when the state carries an error.
        if (uiState.errorMessage != null) {
            Text(
                text = uiState.errorMessage.orEmpty(),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                color = XbColors.error,
                fontSize = 12.sp,
            )
        }

        // navigationBarsPadding followed by imePadding lifts the bar above the system navigation
        // bar and above the soft keyboard when it opens.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(ChatInputBar)
                .navigationBarsPadding()
                .imePadding()
                .padding(horizontal = 8.dp, vertical = 10.dp),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Opens the system content picker filtered to image MIME types. The chosen Uri returns
            // through the launcher callback above.
            IconButton(
                onClick = { launcher.launch("image/*") },
                enabled = !uiState.isSending,
                modifier = Modifier.size(40.dp),
            ) {
                Icon(Icons.Default.Image, contentDescription = "图片", tint = XbColors.goldBright)
            }
            // heightIn lets the field grow with multi-line drafts from 44dp up to 120dp instead of
            // keeping a fixed height.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 44.dp, max = 120.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(ChatInputField)
                    .border(1.dp, ChatInputBorder, RoundedCornerShape(20.dp))
                    .padding(horizontal = 14.dp, vertical = 10.dp),
            ) {
                // The text field holds no local state: each keystroke goes to updateDraft and only
                // appears once it returns through uiState.draft.
                BasicTextField(
                    value = uiState.draft,
                    onValueChange = viewModel::updateDraft,
                    textStyle = TextStyle(
                        color = ChatText,
                        fontSize = 16.sp,
                        lineHeight = 22.sp,
                    ),
                    cursorBrush = SolidColor(XbColors.goldBright),
                    modifier = Modifier.fillMaxWidth(),
                    decorationBox = { innerTextField ->
                        if (uiState.draft.isEmpty()) {
                            // The placeholder is drawn only while the draft is empty, underneath
                            // the real text field, so it never covers typed text.
                            Text("输入消息...", color = ChatHint, fontSize = 16.sp)
                        }
                        innerTextField()
                    },
                )
            }
            // Enabled only for a non-blank draft, so a draft of spaces alone cannot be sent from
            // this button.
            IconButton(
                onClick = viewModel::sendText,
                enabled = !uiState.isSending && uiState.draft.isNotBlank(),
                modifier = Modifier.size(44.dp),
            ) {
                // Because isSending also covers image uploads, this spinner appears for both kinds
                // of send.
                if (uiState.isSending) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = XbColors.goldBright,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.Send,
                        contentDescription = "发送",
                        tint = if (uiState.draft.isNotBlank()) XbColors.goldBright else ChatHint,
                    )
                }
            }
        }
    }
}

@Composable
private fun SupportMessageBubble(message: SupportMessage, imageUrl: String?) {
    // Only senderType "USER" is treated as the current user; any other value is drawn on the
    // support side.
    val isMe = message.senderType == "USER"
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = if (isMe) Alignment.End else Alignment.Start,
    ) {
        Text(
            text = if (isMe) "我" else "在线客服",
            modifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 4.dp),
            color = ChatHint,
            fontSize = 11.sp,
        )
        // The bottom corner on the sender's side is reduced to 4dp to form a tail. A user message
        // therefore has a sharp bottom-right corner, and a support message has a sharp bottom-left
        // corner.
        Box(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                        bottomStart = if (isMe) 12.dp else 4.dp,
                        bottomEnd = if (isMe) 4.dp else 12.dp,
                    ),
                )
                .background(if (isMe) BubbleMe else BubbleOther)
                .padding(10.dp),
        ) {
            // An IMAGE message whose URL is null or blank falls through to the text branch and
            // shows its raw content string instead of an image.
            if (message.contentType == "IMAGE" && !imageUrl.isNullOrBlank()) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = "图片消息",
                    modifier = Modifier.size(180.dp).clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Text(
                    text = message.content,
                    color = ChatText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 22.sp,
                )
            }
        }
    }
}
