/*
 * UI tests of the wallet screens, run under Robolectric with a StandInRule that signs in a user
 * holding 1000 gold before MainActivity starts. Each test taps through pages by their visible text
 * and changes server data through standIn.server or the typed APIs. It then waits for the screen
 * to show the expected figures or refusal messages.
 */
package com.lorronix

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorronix.core.network.api.DepositApi
import com.lorronix.core.network.api.InsuranceApi
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class WalletTest {
    /**
     * Order 0 puts this rule outside the compose rule, so the user and its gold exist before the
     * activity launches.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule(user = true, gold = 1000)

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val address = "TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE"

    /**
     * Counts nodes whose whole text equals the given text, so a wait can expect a set number of
     * copies.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    private fun openWallet(page: String? = null) {
        compose.click("钱包")
        compose.waitForText("我的钱包")
        if (page != null) compose.click(page)
    }

    /** Answers the photo picker the deposit page started with a small image file. */
    private fun pickProof() {
        compose.click("点击上传支付凭证")
        val file = File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, "proof.png")
        file.writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3))
        // Robolectric recorded the picker launch; answering it with RESULT_OK and the file URI
        // hands the image to the page as if the user chose it.
        compose.activityRule.scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            val started = shadow.nextStartedActivityForResult
            shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        // The remove button appears only once the page holds the image.
        compose.waitForText("移除")
    }

    @Test
    fun walletShowsBalanceAndTransactionsAndRefreshes() {
        openWallet()
        compose.waitForText("1000")
        // The starting 1000 gold already shows as one adjustment with this remark, so a single
        // grant makes two.
        compose.waitForText("替身服务器调整")
        standIn.server.grantGold(standIn.phone, 500)
        compose.click("资金明细")
        // Leaving for fund details and coming back is what makes the wallet reload; 1500 is 1000
        // plus the 500 granted.
        compose.onNodeWithContentDescription("返回").performClick()
        compose.waitForText("1500")
        compose.waitUntil(5_000) { count("替身服务器调整") == 2 }
    }

    @Test
    fun fundDetailsShowsBothTabsAndLoadsASecondPage() {
        repeat(31) { standIn.server.grantGold(standIn.phone, 1) }
        runBlocking { standIn.api<InsuranceApi>(standIn.token()).purchase("ins-cfg-100") }
        openWallet("资金明细")
        compose.waitForText("购买保险")
        compose.onNodeWithText("账户调整").assertDoesNotExist()
        compose.click("流水明细")
        compose.waitForText("账户调整")
        compose.onNodeWithText("购买保险").assertDoesNotExist()
        // There are 33 entries, newest first: the purchase, 31 grants and the starting gold. At 30
        // to a page, the first page holds the purchase and 29 adjustments, and the second adds the
        // last 3, giving 32.
        compose.waitUntil(5_000) { count("账户调整") == 29 }
        compose.click("加载更多")
        compose.waitUntil(10_000) { count("账户调整") == 32 }
    }

    @Test
    fun fundDetailsTabWithNothingOnTheFirstPageStillLoadsTheNext() {
        runBlocking { standIn.api<InsuranceApi>(standIn.token()).purchase("ins-cfg-100") }
        // Thirty newer adjustments fill the first page, so the earnings tab starts empty with a page to come.
        repeat(30) { standIn.server.grantGold(standIn.phone, 1) }
        openWallet("资金明细")
        compose.click("加载更多")
        compose.waitForText("购买保险")
    }

    @Test
    fun depositWithPickedProofCreatesAnOrder() {
        openWallet("充值")
        compose.waitForText("USDT · TRC20")
        compose.waitForText("TStandInPayAddress1111111111111111")
        compose.onNodeWithText("充值金额 (USDT)").performTextInput("25")
        pickProof()
        compose.click("提交充值申请")
        compose.waitForText("充值申请已提交")
        // The server makes the order number, so it is read back here; single() also fails unless
        // exactly one deposit exists.
        val orderNo = runBlocking { standIn.api<DepositApi>(standIn.token()).list().data!!.items.single().orderNo!! }
        compose.onNodeWithText(orderNo).assertExists()
        // 25 USDT is expected to show as 250 gold.
        compose.onNodeWithText("250").assertExists()
    }

    @Test
    fun depositRefusesAmountUnderMinimumAndMissingProof() {
        openWallet("充值")
        compose.waitForText("充值金额 (USDT)")
        compose.onNodeWithText("充值金额 (USDT)").performTextInput("5")
        // The button is off here, and again below with a valid 20 but no proof, while 5 with proof
        // can be sent. So the missing proof, not the amount, keeps it off, and the minimum is
        // reported only after sending.
        compose.onNodeWithText("提交充值申请").assertIsNotEnabled()
        pickProof()
        compose.click("提交充值申请")
        compose.waitForText("最低充值 10.0 USDT")
        compose.click("移除")
        compose.onNodeWithText("充值金额 (USDT)").performTextReplacement("20")
        compose.onNodeWithText("提交充值申请").assertIsNotEnabled()
    }

    @Test
    fun withdrawCreatesAnOrderAndLowersTheAvailableBalance() {
        openWallet("提现")
        compose.waitForText("1000 金币")
        compose.onNodeWithText("提现金币").performTextInput("500")
        // For 500 gold the page is expected to show a 5-gold fee and 49.50 USDT, that is (500 − 5)
        // / 10.
        compose.waitForText("5 金币")
        compose.onNodeWithText("49.50 USDT").assertExists()
        compose.onNodeWithText("TRC20 提现地址").performTextInput(address)
        compose.click("确认提现")
        compose.waitForText("我的钱包")
        // The withdrawn 500 is expected to move from available to frozen.
        compose.waitForText("可用 500 · 冻结 500")
    }

    @Test
    fun withdrawRefusesUnderMinimumAndMalformedAddresses() {
        openWallet("提现")
        compose.waitForText("1000 金币")
        compose.onNodeWithText("提现金币").performTextInput("99")
        compose.click("确认提现")
        compose.waitForText("最低提现 100 金币")
        compose.onNodeWithText("提现金币").performTextReplacement("100")
        compose.click("确认提现")
        compose.waitForText("请输入 TRC20 提现地址")
        // Wrong first letter, one character short, and a '0' (not in the base58 alphabet).
        listOf("A" + address.drop(1), address.dropLast(1), address.dropLast(1) + "0").forEach { bad ->
            compose.onNodeWithText("TRC20 提现地址").performTextReplacement(bad)
            compose.click("确认提现")
            compose.waitForText("请输入有效的 TRC20 地址（T 开头，34 位）")
            // Clearing the field and waiting for the blank-address message between tries makes
            // sure each invalid-address message comes from the try just made.
            compose.onNodeWithText("TRC20 提现地址").performTextReplacement("")
            compose.click("确认提现")
            compose.waitForText("请输入 TRC20 提现地址")
        }
        compose.onNodeWithText("提现").assertExists()
    }
}
