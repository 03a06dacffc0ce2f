package com.lorronix

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Support chat and its unread count on the profile. */
@RunWith(AndroidJUnit4::class)
class SupportTest {
    @get:Rule(order = 0)
    val standIn = StandInRule(user = true)

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun openChat() {
        compose.waitForText("我的")
        compose.onNodeWithText("我的").performClick()
        compose.waitForText("联系客服", substring = true)
        compose.onNodeWithText("联系客服", substring = true).performScrollTo().performClick()
    }

    /** Answers the image picker the chat opened with a file holding [bytes]. */
    private fun pickImage(bytes: ByteArray) {
        // The picker button waits while a message is still being sent.
        compose.waitUntil { compose.onAllNodes(hasContentDescription("图片") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        // The tap must come first, so that the chat has started the picker request the shadow
        // hands back next.
        compose.onNodeWithContentDescription("图片").performClick()
        // The file is written before the result is delivered, because the chat reads it from the
        // returned file URI.
        val file = File(compose.activity.cacheDir, "picked.png").apply { writeBytes(bytes) }
        val request = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // RESULT_OK with the file URI as data is delivered to the request the chat made.
        shadowOf(compose.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun supportChatShowsHistorySendsTextAndImageAndReceivesLiveReplies() {
        // The reply is posted before the profile is opened, so the profile counts it as 1 unread.
        standIn.server.postSupportReply(standIn.phone, "您好，请问有什么可以帮您")
        compose.waitForText("我的")
        compose.onNodeWithText("我的").performClick()
        compose.waitForText("1 条未读", substring = true)

        openChat()
        compose.waitForText("您好，请问有什么可以帮您")
        compose.onNode(hasSetTextAction()).performTextInput("充值还没到账")
        compose.onNodeWithContentDescription("发送").performClick()
        compose.waitForText("充值还没到账")

        // The decoded bytes are not empty, so the image is sent and shows up as a "图片消息" node.
        pickImage(Base64.getDecoder().decode(PNG_1X1))
        compose.waitUntil(15_000) { compose.onAllNodesWithContentDescription("图片消息").fetchSemanticsNodes().isNotEmpty() }

        standIn.server.postSupportReply(standIn.phone, "已为您加急处理")
        compose.waitForText("已为您加急处理")
        // Replies read live in the open chat leave nothing unread on the profile.
        compose.onNodeWithContentDescription("返回").performClick()
        // This is an exact match, unlike the substring match in openChat, so it holds only once
        // the entry text carries nothing after "联系客服".
        compose.waitForText("联系客服")
    }

    @Test
    fun supportChatSendsNeitherBlankTextNorAnEmptyImage() {
        openChat()
        compose.waitForText("平台客服会在线支持，您可以发送图片或文字")
        compose.onNode(hasSetTextAction()).performTextInput("   ")
        // Three spaces leave the send button disabled.
        compose.onNodeWithContentDescription("发送").assertIsNotEnabled()
        // A zero-byte file makes the chat show "图片为空".
        pickImage(ByteArray(0))
        compose.waitForText("图片为空")
        // The empty-chat hint is still shown, so neither the blank text nor the empty image added
        // a message.
        compose.onNodeWithText("平台客服会在线支持，您可以发送图片或文字").assertExists()
    }

    private companion object {
        const val PNG_1X1 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
    }
}
