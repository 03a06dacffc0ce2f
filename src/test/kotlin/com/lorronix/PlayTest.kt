package com.lorronix

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorronix.core.network.api.InsuranceApi
import com.lorronix.core.network.api.JoinRoomRequest
import com.lorronix.core.network.api.RoomApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Every text on screen, in layout order. */
private fun AndroidComposeTestRule<*, *>.texts(): List<String> {
    // Only Text entries are gathered, not editable text, so valueOf can treat a card's value as
    // the text right after its title.
    val out = mutableListOf<String>()
    fun collect(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.children.forEach(::collect)
    }
    collect(onRoot(useUnmergedTree = true).fetchSemanticsNode())
    return out
}

/** The value shown beside the info card [title]. */
private fun AndroidComposeTestRule<*, *>.valueOf(title: String): String = texts().let { it[it.indexOf(title) + 1] }

/**
 * Waits like waitForText, but lets the app's main-thread timers (its polls and countdowns) run in
 * step with the clock: Robolectric's paused looper does not advance Android time by itself.
 */
private fun AndroidComposeTestRule<*, *>.waitLive(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
    // last holds the time of the previous poll, so each poll idles the looper by exactly the time
    // that passed: polls 40 ms apart move Android time 40 ms.
    var last = System.currentTimeMillis()
    waitUntil(timeoutMillis) {
        val now = System.currentTimeMillis()
        ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS)
        last = now
        condition()
    }
}

/**
 * Every wait in these classes goes through waitLive, so timers keep running while the test waits
 * for text.
 */
private fun AndroidComposeTestRule<*, *>.waitFor(text: String, substring: Boolean = false, timeoutMillis: Long = 15_000) =
    waitLive(timeoutMillis) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }

/** Taps the [index]th card button reading [label] on home. */
private fun AndroidComposeTestRule<*, *>.tapCard(label: String, index: Int = 0) {
    waitFor(label)
    // Scrolls first because lower cards can lie outside the 360x800 screen; index 0 is the first
    // card, 1 the second (500) and 2 the third (1000).
    onAllNodesWithText(label)[index].performScrollTo().performClick()
}

/** From home, joins the card's room through room detail and join confirm. */
private fun AndroidComposeTestRule<*, *>.joinFromHome() {
    tapCard("立即加入")
    waitFor("进入确认")
    click("进入确认")
    waitFor("确认进入")
    // Waits for the amount to pay to show before confirming.
    waitLive(10_000) { texts().contains("需支付") }
    click("确认进入")
}

/** A second account with gold that joins the waiting room of [configId] through the stand-in. */
private fun StandInRule.otherPlayerJoins(configId: String) = runBlocking {
    // nextInt's upper bound is exclusive, so the suffix runs from 10,000,000 to 99,999,998 and the
    // phone always has 11 digits, random so that repeated calls are unlikely to clash.
    val phone = "137" + kotlin.random.Random.nextInt(10_000_000, 99_999_999)
    val token = register(phone, "pass1234").accessToken
    // The new account gets 1000 gold so it can pay the entry fee.
    server.grantGold(phone, 1000)
    val rooms = api<RoomApi>(token)
    rooms.join(JoinRoomRequest(rooms.ensureRoom(configId).data!!.id))
}

/**
 * The rooms and a running round: a waiting room stays open for 20 s and a round lasts 10 min, so
 * no step races the stand-in's clock, however slow the machine.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class PlayTest {
    /**
     * Waiting rooms last 20 s and rounds 600 s; the 1234 gold shows on home as "1,234".
     */
    @get:Rule(order = 0)
    val standIn = StandInRule(
        mapOf("lorronix.stub.waitingSeconds" to "20", "lorronix.stub.roundSeconds" to "600"),
        user = true,
        gold = 1234,
    )

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun homeShowsThreeRoomCardsWithLiveCountsAndBalance() {
        compose.waitFor("1000金币寻宝")
        compose.onNodeWithText("100金币寻宝").assertExists()
        compose.onNodeWithText("500金币寻宝").assertExists()
        compose.onNodeWithText("1,234").assertExists()
        compose.onNodeWithText("探险鼠").assertExists()
        // All three cards start with no players.
        assertEquals(3, compose.onAllNodesWithText("0 / 100").fetchSemanticsNodes().size)
        listOf("首页", "宝藏", "钱包", "团队", "我的").forEach { compose.onNodeWithText(it).assertExists() }

        // A join on cfg-500 must raise that card's count to 1 / 100 without any action in the app.
        standIn.otherPlayerJoins("cfg-500")
        compose.waitFor("1 / 100")
        // When its round starts the card counts the game down.
        compose.waitLive(40_000) { compose.texts().any { Regex("游戏进行中 \\d+:\\d\\d").matches(it) } }
    }

    @Test
    fun waitingRoomCountsDownWithLiveCountIntoTheGame() {
        compose.joinFromHome()
        compose.waitFor("1 / 100")
        // Records the countdown so the wait below can prove it changes over time.
        val first = compose.valueOf("倒计时")
        // The second player joins cfg-100, the room this test joined from the first card.
        standIn.otherPlayerJoins("cfg-100")
        compose.waitFor("2 / 100")
        compose.waitLive(10_000) { compose.texts().let { "倒计时" in it && compose.valueOf("倒计时") != first } }
        // 40 s covers the 20 s waiting period before the round starts.
        compose.waitFor("游戏距离结束还有", substring = true, timeoutMillis = 40_000)
    }

    @Test
    fun waitingRoomOpenedWhileOfflineLeavesOneConnection() {
        // Waits for the app's single socket before pausing it.
        compose.waitLive { standIn.server.socketConnections() == 1 }
        standIn.server.pauseSocket()
        compose.joinFromHome()
        // The waiting room opens while the socket is down, so it cannot rely on the live
        // connection.
        compose.waitFor("等待开局")
        standIn.server.resumeSocket()
        compose.waitLive(20_000) { standIn.server.socketConnections() > 0 }
        // The socket replaced during the outage would be back within its 5 s reconnect delay.
        Thread.sleep(8_000)
        // Exactly one connection must remain, with no duplicate from the waiting room.
        assertEquals(1, standIn.server.socketConnections())
    }

    @Test
    fun gameCountsDownAndShowsPages() {
        compose.joinFromHome()
        compose.waitFor("游戏距离结束还有", substring = true, timeoutMillis = 40_000)
        // The first countdown text is kept and the wait at the end requires a different one, which
        // proves it is counting.
        val first = compose.texts().first { it.startsWith("游戏距离结束还有") }
        (1..5).forEach { compose.onNodeWithText("第${it}页").assertExists() }
        compose.onNodeWithText("第5页").performClick()
        // assertIsSelected throws when the page is not selected; runCatching turns that into a
        // boolean the wait can poll.
        compose.waitLive { runCatching { compose.onNodeWithText("第5页").assertIsSelected() }.isSuccess }
        compose.waitLive(10_000) { compose.texts().any { it.startsWith("游戏距离结束还有") && it != first } }
    }

    @Test
    fun myMouseOpensFromTheGameAndReturns() {
        compose.joinFromHome()
        // The long timeout covers the waiting period before the game screen appears.
        compose.waitFor("我的寻宝鼠", timeoutMillis = 40_000)
        compose.click("我的寻宝鼠")
        compose.waitFor("返回百镜寻宝")
        compose.onNodeWithContentDescription("我的寻宝鼠场景边框").assertExists()
        compose.click("返回百镜寻宝")
        compose.waitFor("第1页")
    }

    @Test
    fun tutorialRoundPlaysWithoutNetwork() {
        compose.waitFor("我的")
        compose.onNodeWithText("我的").performClick()
        compose.waitFor("新手教程")
        // The server is stopped before the tutorial opens, so the tutorial must run without
        // network.
        standIn.server.stop()
        compose.click("新手教程")
        // The tutorial counts from 60:00; reaching 59:58 proves the clock is running.
        compose.waitFor("游戏距离结束还有 60 分 00 秒")
        compose.waitFor("游戏距离结束还有 59 分 58 秒")
        (1..5).forEach { compose.onNodeWithText("第${it}页").assertExists() }
    }
}

/** The round's end: with a waiting room of 3 s and a round of 4 s, a join leads on to the result. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class RoundResultTest {
    @get:Rule(order = 0)
    val standIn = StandInRule(user = true, gold = 1234)

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun backFromTheResultReachesHome() {
        compose.joinFromHome()
        compose.waitFor("游戏结果", timeoutMillis = 30_000)
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitFor("1000金币寻宝")
        compose.onNodeWithText("游戏结果").assertDoesNotExist()
    }

    @Test
    fun resultShowsWinnersAndTheEmptySeat() {
        // Makes this account's seat the empty one in the next round, so the result shows 99 of 100
        // seats with treasure.
        standIn.server.setNextLoser(standIn.phone)
        compose.joinFromHome()
        compose.waitFor("游戏结果", timeoutMillis = 30_000)
        compose.waitFor("99 / 100")
        // The empty seat is expected to be seat 1.
        assertEquals("1号", compose.valueOf("未找到宝藏席位"))
        compose.onNodeWithText("鼠签码总和").assertExists()
    }

    @Test
    fun reportShowsOutcomeAndFairnessCheck() {
        compose.joinFromHome()
        compose.waitFor("查看探险报告", timeoutMillis = 30_000)
        compose.click("查看探险报告")
        compose.waitFor("公平验算")
        val texts = compose.texts()
        // Turns a value such as "37号" into 37.
        val loserSeat = compose.valueOf("空签席位").removeSuffix("号").toInt()
        val mySeat = compose.valueOf("我的席位")
        // The outcome must say no treasure exactly when my seat is the empty seat.
        assertEquals(if (mySeat == "${loserSeat}号") "未获得宝藏" else "获得宝藏", compose.valueOf("宝藏结果"))
        // The 100 seats and codes shown add up to the sum shown, whose remainder is the empty seat.
        val codes = texts.drop(texts.indexOf("验算说明") + 2).takeWhile { it != "返回首页" }
            .chunked(2).map { (seat, code) -> seat.removeSuffix("号").toInt() to code.toLong() }
        // The list must show seats 1 to 100 in order, each followed by its code.
        assertEquals((1..100).toList(), codes.map { it.first })
        val sum = codes.sumOf { it.second }
        assertEquals(sum.toString(), compose.valueOf("100码总和"))
        // A remainder of 0 stands for seat 100: a sum of 12345 gives seat 45, a sum of 12300 gives
        // "0（即100号）" and seat 100.
        val remainder = (sum % 100).toInt()
        assertEquals(if (remainder == 0) "0（即100号）" else "$remainder", compose.valueOf("除以100余数"))
        assertEquals(if (remainder == 0) 100 else remainder, loserSeat)
    }

    @Test
    fun reportShowsTheInsuranceClaimOfAnInsuredLoser() {
        // Buys insurance through the API before joining, so the losing seat has a claim to show.
        runBlocking { standIn.api<InsuranceApi>(standIn.token()).purchase("ins-cfg-100") }
        standIn.server.setNextLoser(standIn.phone)
        compose.joinFromHome()
        compose.waitFor("查看探险报告", timeoutMillis = 30_000)
        compose.click("查看探险报告")
        compose.waitFor("保险赔付")
        assertEquals("未获得宝藏", compose.valueOf("宝藏结果"))
        assertEquals("100 金币", compose.valueOf("赔付金额"))
        assertEquals("待审核", compose.valueOf("状态"))
    }
}

/** Room detail and join confirm: the waiting room stays open, one play a day, the 1000 room is closed. */
@RunWith(AndroidJUnit4::class)
class RoomJoinTest {
    /**
     * Waiting rooms stay open 60 s, one play a day, cfg-1000 closed, and 400 gold: enough for the
     * 100 room but not for the 500 room.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule(
        mapOf(
            "lorronix.stub.waitingSeconds" to "60",
            "lorronix.stub.dailyPlays" to "1",
            "lorronix.stub.disabledConfigs" to "cfg-1000",
        ),
        user = true,
        gold = 400,
    )

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun roomCardOpensRoomDetail() {
        compose.tapCard("立即加入")
        compose.waitFor("房间详情")
        compose.waitFor("百鼠寻宝 · 满员即开")
        assertEquals("100 金币", compose.valueOf("入场金币"))
        assertEquals("100 人", compose.valueOf("人数上限"))
        assertEquals("0 / 100", compose.valueOf("当前人数"))
        // The quota comes from its own request and may show after the room.
        compose.waitFor("今日剩余场次")
        // Before any play the full quota of 1 remains.
        assertEquals("1 / 1", compose.valueOf("今日剩余场次"))
    }

    @Test
    fun joinConfirmRefusesTooLittleGold() {
        // Index 1 is the 500 card, which 400 gold cannot pay.
        compose.tapCard("立即加入", index = 1)
        compose.waitFor("进入确认")
        compose.click("进入确认")
        compose.waitFor("金币余额不足", substring = true)
        assertEquals("500 金币", compose.valueOf("需支付"))
        compose.onNode(hasText("确认进入") and hasClickAction()).assertIsNotEnabled()
    }

    @Test
    fun joinTakesEntryGoldAndOpensWaitingRoom() {
        compose.joinFromHome()
        compose.waitFor("1 / 100")
        compose.onNodeWithText("我的老鼠").assertExists()
        compose.onNodeWithContentDescription("返回").performClick()
        compose.waitFor("进入等待")
        // After paying 100 of 400 gold, home shows 300.
        compose.waitFor("300")
    }

    @Test
    fun usedUpQuotaBlocksJoining() {
        // Extra gold rules out the gold check, so the one refusal left is the quota used by the
        // API join below.
        standIn.server.grantGold(standIn.phone, 1000)
        compose.waitFor("500金币寻宝")
        val rooms = standIn.api<RoomApi>(standIn.token())
        runBlocking { rooms.join(JoinRoomRequest(rooms.ensureRoom("cfg-100").data!!.id)) }
        compose.tapCard("立即加入", index = 1)
        compose.waitFor("进入确认")
        compose.click("进入确认")
        compose.waitFor("今日可玩场次已用完")
        assertEquals("0 / 1", compose.valueOf("今日剩余场次"))
        compose.onNodeWithText("金币余额不足", substring = true).assertDoesNotExist()
        compose.onNode(hasText("确认进入") and hasClickAction()).assertIsNotEnabled()
    }

    @Test
    fun closedRoomCardTellsToPickAnother() {
        // Index 2 is the third card, cfg-1000, which the settings close.
        compose.tapCard("立即加入", index = 2)
        compose.waitFor("房间暂未开启请更换房间")
    }
}
