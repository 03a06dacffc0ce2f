package com.lorronix

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorronix.core.network.api.GameApi
import com.lorronix.core.network.api.InsuranceApi
import com.lorronix.core.network.api.JoinRoomRequest
import com.lorronix.core.network.api.RoomApi
import com.lorronix.core.network.api.UserApi
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProfileTest {
    @get:Rule(order = 0)
    val standIn = StandInRule(
        settings = mapOf("lorronix.stub.waitingSeconds" to "20", "lorronix.stub.roundSeconds" to "1"),
        user = true,
        gold = 1000,
    )

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun back() = compose.onNodeWithContentDescription("返回").performClick()

    private fun openProfile() {
        compose.click("我的")
        compose.waitForText("个人中心")
    }

    @Test
    fun profileShowsHeroCardAndInsuredBadge() {
        // The profile is fetched through the API to learn the fair code the hero card must show.
        val profile = runBlocking { standIn.api<UserApi>(standIn.token()).getProfile().data!! }
        openProfile()
        compose.waitForText(standIn.phone)
        compose.onNodeWithText("探险鼠").assertIsDisplayed()
        compose.onNodeWithContentDescription("探险鼠").assertIsDisplayed()
        compose.onNodeWithText("鼠签码 ${profile.fairCode}").assertIsDisplayed()
        compose.onNodeWithText("保险中").assertDoesNotExist()
        // Insurance is bought only after the profile has shown no badge; the badge is then
        // expected once the test leaves the profile and comes back.
        runBlocking { standIn.api<InsuranceApi>(standIn.token()).purchase("ins-cfg-100") }
        compose.click("帮助中心")
        back()
        compose.waitForText("保险中")
    }

    @Test
    fun withdrawAddressDialogSavesTrc20Address() {
        val address = "TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE"
        openProfile()
        compose.click("提现地址")
        compose.onNodeWithText("TRC20 提现地址").performTextInput(address)
        compose.click("保存")
        // The dialog title disappearing shows that saving closed the dialog.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("添加/修改提现地址").fetchSemanticsNodes().isEmpty() }
        compose.click("钱包")
        compose.click("提现")
        // The withdraw page must show the address saved from the profile.
        compose.waitForText(address)
    }

    @Test
    fun everyMenuEntryOpensItsPage() {
        openProfile()
        // Each pair is a menu entry and a text or content description that its page must show.
        listOf(
            "换皮肤" to "确认选择", "我的游戏" to "正在游戏中",
            "排行榜" to "排行榜", "保险" to "保险", "账户安全" to "账号安全", "帮助中心" to "如何开始游戏",
            "新手教程" to "百镜寻宝", "联系客服" to "平台客服会在线支持，您可以发送图片或文字",
            "关于我们" to "关于寻宝鼠", "我的宝藏" to "我的宝藏", "我的团队" to "邀请好友 · 共享收益",
        ).forEach { (entry, page) ->
            compose.click(entry)
            // Leaving the profile first keeps the check below from matching a profile entry with
            // the same words, such as 保险 or 排行榜.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("个人中心").fetchSemanticsNodes().isEmpty() }
            compose.waitUntil(10_000) {
                compose.onAllNodes(hasText(page) or hasContentDescription(page)).fetchSemanticsNodes().isNotEmpty()
            }
            // These two entries open bottom tabs, which have no back arrow, so the profile tab is
            // tapped instead.
            if (entry == "我的宝藏" || entry == "我的团队") openProfile() else back()
            compose.waitForText("个人中心")
        }
    }

    @Test
    fun logoutGoesToLoginAndRestartStaysThere() {
        openProfile()
        compose.click("退出登录")
        compose.waitForText("立即注册")
        // Closes and relaunches the activity; a missing bottom tab on the new start means the
        // logout survived the restart.
        compose.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("立即注册")
            compose.onNodeWithText("我的").assertDoesNotExist()
        }
    }

    @Test
    fun myGamesShowsPlayedAndWaitingRoundsAndOpensThem() {
        val rooms = standIn.api<RoomApi>(standIn.token())
        val games = standIn.api<GameApi>(standIn.token())
        runBlocking { rooms.join(JoinRoomRequest(rooms.ensureRoom("cfg-100").data!!.id)) }
        // Polls the API until the newest game is COMPLETED: the 20 s wait plus the 1 s round fits
        // inside 40 s.
        compose.waitUntil(40_000) { runBlocking { games.myGames(1, 20).data!!.items.first().status == "COMPLETED" } }
        // The second join stays in the cfg-500 waiting room, so the list has both a finished and a
        // waiting game; 1000 gold less 100 leaves 900, enough for 500.
        runBlocking { rooms.join(JoinRoomRequest(rooms.ensureRoom("cfg-500").data!!.id)) }
        openProfile()
        compose.click("我的游戏")
        compose.click("等待开局")
        compose.click("等待满员中")
        compose.waitForText("倒计时")
        back() // the waiting room goes back home
        openProfile()
        compose.click("我的游戏")
        compose.click("历史游戏")
        compose.waitForText("已结束")
        // Opens the first finished game, which must show its result page.
        compose.onAllNodesWithText("已结束")[0].performClick()
        compose.waitForText("游戏结果")
    }

    @Test
    fun gameRulesShowTheConfigNumbers() {
        // Goes straight to the route, without passing through the profile menu.
        compose.openRoute("game_rules")
        compose.waitForText("房间最大100人，满员立即开始；一局60分钟", substring = true)
        compose.onNodeWithText("最低提现 100 金币，手续费 1%", substring = true).assertExists()
        compose.onNodeWithText("直推 8%，间推 3%", substring = true).assertExists()
    }

    @Test
    fun aboutShowsTheServerText() {
        openProfile()
        compose.click("关于我们")
        compose.waitForText("关于寻宝鼠")
        compose.onNodeWithText("（本地替身服务器提供的内容）", substring = true).assertExists()
    }

    @Test
    fun accountSecurityShowsThePhone() {
        openProfile()
        compose.click("账户安全")
        compose.waitForText("登录手机号")
        compose.waitForText(standIn.phone)
    }

    @Test
    fun helpCenterShowsItsContent() {
        openProfile()
        compose.click("帮助中心")
        compose.waitForText("如何提现")
        compose.onNodeWithText("在钱包页点击「充值」", substring = true).assertExists()
    }
}
