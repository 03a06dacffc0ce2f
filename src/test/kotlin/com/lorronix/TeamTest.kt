package com.lorronix

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorronix.core.datastore.TokenStore
import com.lorronix.core.navigation.InviteDeepLink
import com.lorronix.core.network.ApiResponse
import com.lorronix.core.network.api.JoinRoomRequest
import com.lorronix.core.network.api.RankingApi
import com.lorronix.core.network.api.RankingEntry
import com.lorronix.core.network.api.ReferralApi
import com.lorronix.core.network.api.RoomApi
import com.lorronix.core.network.api.TeamStats
import com.lorronix.core.network.api.TreasureApi
import com.lorronix.core.network.api.UserApi
import com.lorronix.core.realtime.RealtimeClient
import com.lorronix.core.session.UserSessionCoordinator
import com.lorronix.core.update.AppUpdateCoordinator
import com.lorronix.feature.ranking.RankingPeriod
import com.lorronix.feature.ranking.RankingViewModel
import com.lorronix.feature.referral.TeamViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Team and direct members. */
@RunWith(AndroidJUnit4::class)
class TeamTest {
    @get:Rule(order = 0)
    val standIn = StandInRule(user = true)

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /** Registers a friend with the logged-in user's invite code; returns the code and the friend's phone. */
    private fun inviteFriend(): Pair<String, String> {
        // The invite code comes from the logged-in user's own profile, using the session the rule
        // stored.
        val code = runBlocking { standIn.api<UserApi>(standIn.token()).getProfile().data!!.inviteCode!! }
        // The friend's number is "137" plus the last 8 digits of the user's "139" number. For
        // example, 13912345678 gives 13712345678, which is distinct from the user's but still
        // random for each run.
        val friend = "137" + standIn.phone.takeLast(8)
        // Registering with the user's code makes the friend one direct member.
        runBlocking { standIn.register(friend, "pass5678", code) }
        return code to friend
    }

    private fun openTeam() {
        compose.waitForText("团队")
        compose.onNodeWithText("团队").performClick()
    }

    @Test
    fun teamShowsInviteCodeLinkAndStats() {
        val (code, _) = inviteFriend()
        openTeam()
        compose.waitForText(code)
        // The link is built with the app's own InviteDeepLink, so the expected text matches what
        // the screen builds.
        val link = InviteDeepLink.buildInviteLink(code)
        compose.onNodeWithText(link).assertExists()
        // "1 / 1" are the stats after one invitee. performScrollTo fails if no node shows them.
        compose.onNodeWithText("1 / 1").performScrollTo()

        compose.onNodeWithText("复制链接").performScrollTo().performClick()
        compose.waitForText("已复制")
        val clipboard = compose.activity.getSystemService(ClipboardManager::class.java)!!
        // The first clip item holds exactly the invite link.
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())

        compose.onNodeWithText("分享给好友").performClick()
        // Sharing starts a chooser, and its EXTRA_INTENT holds the send intent that carries the
        // message text.
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The single-argument getParcelableExtra is deprecated on newer API levels, so the warning
        // is suppressed.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("邀请你加入寻宝鼠，点击链接注册：$link", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun directMembersListsAUserRegisteredWithMyCode() {
        val (_, friend) = inviteFriend()
        openTeam()
        compose.waitForText("邀请好友 · 共享收益")
        // The page scrolls, so the entry is brought into view through its scrolling container
        // before it is clicked.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("共 1 人，点击查看列表"))
        compose.onNodeWithText("共 1 人，点击查看列表").performClick()
        // Members are listed as "鼠友" plus the last four digits of their phone number.
        compose.waitForText("鼠友" + friend.takeLast(4))
    }

    @Test
    fun withoutInviteesTeamAndDirectMembersSayNone() {
        openTeam()
        compose.waitForText("邀请好友 · 共享收益")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("暂无直推，点击查看"))
        // With no invitees, the stats read "0 / 0".
        compose.onNodeWithText("0 / 0").assertExists()
        compose.onNodeWithText("暂无直推，点击查看").performClick()
        compose.waitForText("暂无直推成员")
    }
}

/** Ranking and my treasure after a round the user wins. */
@RunWith(AndroidJUnit4::class)
class TeamTreasureTest {
    /**
     * realPlayersWin makes the joined round end as a win for the user. The 1000 gold pays the
     * room's entry.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule(settings = mapOf("lorronix.stub.realPlayersWin" to "true"), user = true, gold = 1000)

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /** Joins the 100-gold room through the app's API and waits until the won round has settled. */
    private fun winRound() {
        // This is the token the app itself is using, so the round is joined as the same account
        // the UI shows.
        val token = standIn.token()
        runBlocking {
            val rooms = standIn.api<RoomApi>(token)
            rooms.join(JoinRoomRequest(rooms.ensureRoom("cfg-100").data!!.id))
        }
        compose.waitUntil(30_000) {
            // This polls the treasure API until it counts one treasure. The 30-second limit covers
            // the rule's default 3-second wait, the 4-second round and the settlement.
            runBlocking { standIn.api<TreasureApi>(token).myTreasures().data!!.total == 1 }
        }
    }

    /**
     * Only exact matches count, so "1" doesn't match text such as "100金币场".
     */
    private fun countShown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test
    fun rankingShowsEntriesPerPeriod() {
        winRound()
        compose.onNodeWithText("我的").performClick()
        compose.waitForText("排行榜")
        compose.onNodeWithText("排行榜").performScrollTo().performClick()
        // The ranking shows the user as "鼠友" plus the last four digits of their phone number.
        val me = "鼠友" + standIn.phone.takeLast(4)
        compose.waitForText(me)
        // Each period tab must still list the user with the one treasure won.
        for (period in listOf("周榜", "月榜")) {
            compose.onNodeWithText(period).performClick()
            compose.waitForText(me)
            compose.onNodeWithText("1 个宝藏").assertExists()
        }
    }

    @Test
    fun myTreasureCountsTiersAndFiltersByCategory() {
        winRound()
        compose.onNodeWithText("宝藏").performClick()
        compose.waitForText("100金币场宝藏")
        // After one win in the 100-gold room, the test expects one tier to read 1 and the other
        // two to read 0.
        compose.waitUntil { countShown("1") == 1 }
        assertEquals(2, countShown("0"))
        compose.onNodeWithText("500金币场").performClick()
        // The 500-gold category has no treasure, so all three tier counts read 0.
        compose.waitUntil { countShown("0") == 3 }
        compose.onNodeWithText("100金币场").performClick()
        compose.waitUntil { countShown("1") == 1 }
    }
}

/** Replies that come back out of order: each view model keeps the answer to its latest request. */
@RunWith(AndroidJUnit4::class)
class LateReplyTest {
    /**
     * code = 0 is what these tests use as a successful reply.
     */
    private fun <T> reply(data: T) = ApiResponse(code = 0, data = data)

    @Test
    fun rankingKeepsTheLastChosenPeriod() {
        // There is one deferred for each period, created on its first request. This lets the test
        // complete the replies in any order.
        val replies = mutableMapOf<String, CompletableDeferred<ApiResponse<List<RankingEntry>>>>()
        val viewModel = RankingViewModel(object : RankingApi {
            override suspend fun listRankings(period: String, limit: Int) = replies.getOrPut(period) { CompletableDeferred() }.await()
        })
        viewModel.setPeriod(RankingPeriod.WEEK)
        replies.getValue("WEEK").complete(reply(listOf(RankingEntry(nickname = "week"))))
        shadowOf(Looper.getMainLooper()).idle()
        // getValue needs a TOTAL request to exist, and the test never makes one itself. The view
        // model must have asked for TOTAL, and its reply arrives after the WEEK reply.
        replies.getValue("TOTAL").complete(reply(listOf(RankingEntry(nickname = "total"))))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RankingPeriod.WEEK, viewModel.uiState.value.period)
        // The late TOTAL reply changed neither the chosen period nor the entries.
        assertEquals("week", viewModel.uiState.value.entries.single().nickname)
    }

    @Test
    fun teamShowsTheNewSessionsStats() {
        // The deferreds are kept in request order: index 0 for the first request, index 1 for the
        // next.
        val replies = mutableListOf<CompletableDeferred<ApiResponse<TeamStats>>>()
        val tokenStore = TokenStore(ApplicationProvider.getApplicationContext())
        val sessions = UserSessionCoordinator(tokenStore, RealtimeClient(tokenStore), AppUpdateCoordinator())
        val viewModel = TeamViewModel(object : ReferralApi {
            override suspend fun teamStats() = CompletableDeferred<ApiResponse<TeamStats>>().also { replies += it }.await()
            // The stats path never calls directMembers, so it throws if called.
            override suspend fun directMembers(page: Int, pageSize: Int) = throw UnsupportedOperationException()
        }, sessions)
        // A login success must start a second stats request, which becomes replies[1].
        sessions.onLoginSuccess()
        shadowOf(Looper.getMainLooper()).idle()
        replies[1].complete(reply(TeamStats(inviteCode = "NEW")))
        shadowOf(Looper.getMainLooper()).idle()
        replies[0].complete(reply(TeamStats(inviteCode = "OLD")))
        shadowOf(Looper.getMainLooper()).idle()
        // The older session's reply came last but was dropped.
        assertEquals("NEW", viewModel.uiState.value.stats?.inviteCode)
    }
}
