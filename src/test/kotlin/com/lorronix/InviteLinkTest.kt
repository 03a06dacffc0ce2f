/*
 * Builds a VIEW intent from the invite-link builder for the seed invite code and hands it to
 * MainActivity, either as its starting intent (cold start) or through newIntent on an activity
 * already showing login (warm start). Both paths must open register with the code filled in and
 * the bound notice shown. The activity is created by Robolectric inside each test, which is why
 * the compose rule is empty and only inspects whatever is on screen. The last test follows the
 * link through registration and skin choice to home, then checks that Back leaves the app.
 */
package com.lorronix

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorronix.core.navigation.InviteDeepLink
import com.lorronix.stub.StandInServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** An invite link opens register with the code filled in and locked, on a cold and on a warm start. */
@RunWith(AndroidJUnit4::class)
class InviteLinkTest {
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * setClass targets MainActivity explicitly, so Robolectric can build that activity with the
     * link as its intent.
     */
    private fun link() = Intent(Intent.ACTION_VIEW, Uri.parse(InviteDeepLink.buildInviteLink(StandInServer.SEED_INVITE_CODE)))
        .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)

    @Test
    fun coldStartOpensRegisterWithTheCodeLocked() {
        Robolectric.buildActivity(MainActivity::class.java, link()).setup()
        compose.waitForText(StandInServer.SEED_INVITE_CODE)
        compose.waitForText("已通过邀请链接绑定邀请码")
    }

    @Test
    fun linkWhileRunningOpensRegister() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitForText("立即注册")
        // The link arrives only after the login screen is up, so this covers an activity that is
        // already running.
        controller.newIntent(link())
        compose.waitForText("已通过邀请链接绑定邀请码")
        compose.waitForText(StandInServer.SEED_INVITE_CODE)
    }

    @Test
    fun afterRegisteringFromALinkBackFromHomeLeavesTheApp() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, link()).setup()
        compose.waitForText("已通过邀请链接绑定邀请码")
        // The invite field is locked, so only phone, SMS code and password are typed; the
        // collection is queried again on each access.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(standIn.phone)
        compose.onNodeWithText("获取验证码").performClick()
        compose.waitUntil { standIn.server.lastSmsCode(standIn.phone, "register") != null }
        fields[1].performTextInput(standIn.server.lastSmsCode(standIn.phone, "register"))
        // The password is taken as the last text field, so the index holds however many fields sit
        // before it.
        fields[fields.fetchSemanticsNodes().size - 1].performTextInput(standIn.password)
        // Matching the text together with a click action picks the button rather than other "注册"
        // text, and scrolling brings it into view first.
        compose.onNode(hasText("注册") and hasClickAction()).performScrollTo().performClick()
        // Picks the skin whose content description is Pirate and then confirms, which leads to
        // home.
        compose.waitUntil(15_000) { compose.onAllNodesWithContentDescription("Pirate").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Pirate").performClick()
        compose.onNodeWithContentDescription("确认选择").performClick()
        compose.waitForText("100金币寻宝")
        controller.get().onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        // A finishing activity shows that Back from home closed the app rather than returning to
        // register.
        assertTrue(controller.get().isFinishing)
    }
}
