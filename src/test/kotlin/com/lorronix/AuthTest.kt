package com.lorronix

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorronix.core.datastore.TokenStore
import com.lorronix.stub.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AuthTest {
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /** Replaces the text of the [index]th text field on screen (or in the open dialog). */
    private fun type(index: Int, text: String, inDialog: Boolean = false) {
        // Inside a dialog, only the fields under it are counted, so index 0 is the dialog's first
        // field even with the login form still behind it.
        val matcher = if (inDialog) hasSetTextAction() and hasAnyAncestor(isDialog()) else hasSetTextAction()
        // Clearing first makes each call replace the text, so a test can refill the same field
        // several times and start from empty each time.
        compose.onAllNodes(matcher)[index].apply { performTextClearance(); performTextInput(text) }
    }

    /**
     * On the login form, field 0 is the phone and field 1 is the password.
     */
    private fun login(phone: String, password: String) {
        type(0, phone)
        type(1, password)
        compose.click("登录")
    }

    /** Waits until [message] shows besides the [placeholders] input hints with the same words. */
    private fun waitForMessage(message: String, placeholders: Int = 0) =
        compose.waitUntil(15_000) { compose.onAllNodesWithText(message).fetchSemanticsNodes().size == placeholders + 1 }

    /**
     * The skin-select screen is recognised by its confirm button's content description, not by any
     * text.
     */
    private fun waitForSkinSelect() = compose.waitUntil(15_000) {
        compose.onAllNodes(hasContentDescription("确认选择")).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * The register link only shows on the login screen, so waiting for it means the login form is
     * up.
     */
    private fun openLogin() = compose.waitForText("立即注册")

    private fun openRegister() {
        openLogin()
        compose.onNodeWithText("立即注册").performClick()
        compose.waitForText("去登录")
    }

    /**
     * Register form fields are 0 phone, 1 SMS code, 2 invite code and 3 password; only the phone
     * is typed here before asking for a code.
     */
    private fun sendRegisterCode(phone: String): String {
        type(0, phone)
        compose.onNodeWithText("获取验证码").performClick()
        compose.waitUntil(10_000) { standIn.server.lastSmsCode(phone, "register") != null }
        return standIn.server.lastSmsCode(phone, "register")
    }

    @Test
    fun seedAccountLogsInToHome() {
        openLogin()
        // The phone is trimmed before it is checked and sent.
        login(" ${StandInServer.SEED_PHONE} ", StandInServer.SEED_PASSWORD)
        // Reaching the home card text shows that the padded phone was accepted.
        compose.waitForText("100金币寻宝")
    }

    @Test
    fun loginChecksEachFieldAndSendsNothing() {
        openLogin()
        // Empty phone: placeholders = 1 because the phone hint has the same words, so the wait
        // expects 2 nodes.
        login("", "pass1234")
        waitForMessage("请输入手机号码", placeholders = 1)
        // Ten digits, one short of a full number, so the format check fails before the
        // empty-password check is reached.
        login("2380013800", "pass1234")
        waitForMessage("手机号格式不正确")
        login(StandInServer.SEED_PHONE, "")
        waitForMessage("请输入密码", placeholders = 1)
        // Five characters, one below the 6-character minimum.
        login(StandInServer.SEED_PHONE, "12345")
        waitForMessage("密码长度为6-32位")
        // Nothing was sent: the stand-in's answer to this attempt (手机号或密码错误) would replace the message.
        Thread.sleep(500)
        compose.onNodeWithText("密码长度为6-32位").assertExists()
        compose.onNodeWithText("手机号或密码错误").assertDoesNotExist()
        compose.onNodeWithText("立即注册").assertExists()
    }

    @Test
    fun accountWithoutSkinGoesToSkinSelect() {
        // Creates an account that has no skin yet, so a successful login must end on skin select
        // rather than home.
        runBlocking { standIn.register(standIn.phone, standIn.password) }
        openLogin()
        login(standIn.phone, standIn.password)
        waitForSkinSelect()
    }

    @Test
    fun rememberedPhoneIsFilledOnNextStart() {
        openLogin()
        // Ticks the remember option before logging in, so the phone is kept for the next start.
        compose.onNodeWithText("记住密码").performClick()
        login(StandInServer.SEED_PHONE, StandInServer.SEED_PASSWORD)
        compose.waitForText("100金币寻宝")
        // Closes the first activity before clearing tokens, so the relaunch below starts on the
        // login screen rather than going straight home.
        compose.activityRule.scenario.close()
        // Without the tokens removed, the next start could skip the login screen, and the phone
        // field would not be checked.
        runBlocking { TokenStore(ApplicationProvider.getApplicationContext()).clearTokens() }
        ActivityScenario.launch(MainActivity::class.java).use {
            openLogin()
            // The phone must be prefilled while the password must not be shown anywhere.
            compose.onNodeWithText(StandInServer.SEED_PHONE).assertExists()
            compose.onNodeWithText(StandInServer.SEED_PASSWORD).assertDoesNotExist()
        }
    }

    @Test
    fun forgotPasswordResetsAndOnlyTheNewPasswordLogsIn() {
        runBlocking { standIn.register(standIn.phone, standIn.password) }
        openLogin()
        // The phone is typed on the login form and never into the dialog, so the dialog is
        // expected to take the phone from there.
        type(0, standIn.phone)
        compose.onNodeWithText("忘记密码?").performClick()
        compose.waitForText("确认重置")
        type(1, "newpass99", inDialog = true)
        compose.onNodeWithText("获取验证码").performClick()
        // Codes are looked up by purpose, so a forgot_password code is separate from any register
        // code for the same phone.
        compose.waitUntil(10_000) { standIn.server.lastSmsCode(standIn.phone, "forgot_password") != null }
        type(2, standIn.server.lastSmsCode(standIn.phone, "forgot_password"), inDialog = true)
        compose.click("确认重置")
        compose.waitForText("密码已重置，请使用新密码登录")
        // After the reset the dialog closes and the phone stays on the login form.
        compose.onNodeWithText(standIn.phone).assertExists()

        // Field 1 is the login password again; the old password must now fail and only the new one
        // reaches skin select.
        type(1, standIn.password)
        compose.click("登录")
        compose.waitForText("手机号或密码错误")
        type(1, "newpass99")
        compose.click("登录")
        waitForSkinSelect()
    }

    @Test
    fun forgotPasswordChecksCodeBeforeSending() {
        openLogin()
        compose.onNodeWithText("忘记密码?").performClick()
        compose.waitForText("确认重置")
        // Dialog fields are 0 phone, 1 new password and 2 SMS code.
        type(0, StandInServer.SEED_PHONE, inDialog = true)
        type(1, "newpass99", inDialog = true)
        compose.click("确认重置")
        waitForMessage("请输入验证码", placeholders = 1)
        // Five digits fails the 6-digit length check, so nothing is sent.
        type(2, "12345", inDialog = true)
        compose.click("确认重置")
        waitForMessage("验证码为6位")
    }

    @Test
    fun registerWithSmsAndInviteCodeGoesToSkinSelect() {
        openRegister()
        val code = sendRegisterCode(standIn.phone)
        type(1, code)
        // The invite code is entered in lower case and registration still succeeds, so the code
        // must be matched regardless of case.
        type(2, StandInServer.SEED_INVITE_CODE.lowercase())
        type(3, standIn.password)
        compose.click("注册")
        waitForSkinSelect()
    }

    @Test
    fun registerChecksFieldsInOrderThenShowsServerErrors() {
        // The checks run phone, password, invite code, then SMS code, which is not the order of
        // the fields on screen.
        openRegister()
        compose.click("注册")
        waitForMessage("请输入手机号", placeholders = 1)
        type(0, standIn.phone)
        compose.click("注册")
        waitForMessage("请输入登录密码", placeholders = 1)
        type(3, standIn.password)
        compose.click("注册")
        waitForMessage("请输入邀请码", placeholders = 1)
        // NOPE00 passes the local checks and is refused only by the server once a real code is
        // present.
        type(2, "NOPE00")
        compose.click("注册")
        waitForMessage("请输入验证码", placeholders = 1)

        val code = sendRegisterCode(standIn.phone)
        type(1, code)
        compose.click("注册")
        compose.waitForText("邀请码不存在")

        type(2, StandInServer.SEED_INVITE_CODE)
        // Picks a six-digit code that surely differs from the real one: if the real code is 000000
        // it sends 111111, otherwise 000000.
        type(1, if (code == "000000") "111111" else "000000")
        compose.click("注册")
        compose.waitForText("验证码错误")
        // After the server errors the screen is still the register form.
        compose.onNodeWithText("去登录").assertExists()
    }
}
