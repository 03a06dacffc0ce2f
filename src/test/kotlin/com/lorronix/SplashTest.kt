package com.lorronix

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorronix.core.datastore.TokenStore
import com.lorronix.core.network.ApiClient
import com.lorronix.core.network.AuthInterceptor
import com.lorronix.core.network.JsonProvider
import com.lorronix.core.network.OkHttpClientProvider
import com.lorronix.core.network.TokenRefreshInterceptor
import com.lorronix.core.network.api.JoinRoomRequest
import com.lorronix.core.network.api.RoomApi
import com.lorronix.core.network.api.UserApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.HttpException

/** Where the splash sends a stored session, and the session's token refresh. */
@RunWith(AndroidJUnit4::class)
class SplashTest {
    /**
     * A 120-second wait keeps a joined room in its waiting state through app launch. The rule's
     * default of 3 seconds would start the round.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule(mapOf("lorronix.stub.waitingSeconds" to "120"))

    /**
     * The empty rule launches nothing, so each test can arrange the session before
     * ActivityScenario starts the activity.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun storedSessionGoesHome() {
        // The rule is built without a user, so the session is created here, before launch.
        runBlocking { standIn.signIn() }
        ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("100金币寻宝")
    }

    @Test
    fun userWithoutSkinGoesToSkinSelect() {
        runBlocking { standIn.signIn(skinId = null) }
        ActivityScenario.launch(MainActivity::class.java)
        compose.waitUntil(15_000) {
            compose.onAllNodesWithContentDescription("确认选择").fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun userInWaitingRoomGoesThereAndBackReachesHome() {
        runBlocking {
            val rooms = standIn.api<RoomApi>(standIn.signIn(gold = 1000))
            // Joining a room needs gold, which is why signIn is given 1000.
            rooms.join(JoinRoomRequest(rooms.ensureRoom("cfg-100").data!!.id))
        }
        ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("等待开局")
        // Back from the waiting room must land on home, which shows "100金币寻宝".
        compose.onNodeWithContentDescription("返回").performClick()
        compose.waitForText("100金币寻宝")
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallSucceeds() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val oldToken = runBlocking { standIn.signIn() }
        // After this the stored access token is refused by the server, so the app's first
        // authenticated call must refresh it.
        standIn.server.expireAccessTokens(standIn.phone)
        ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("100金币寻宝")
        val newToken = runBlocking { TokenStore(context).getAccessToken()!! }
        // The token store now holds a different token, so the refresh wrote its result back.
        assertNotEquals(oldToken, newToken)
        // The server accepts the new token.
        runBlocking { check(standIn.api<UserApi>(newToken).getProfile().isSuccess) }
    }
}

/** A session restored into a running round: the game opens over home, so Back leaves to home. */
@RunWith(AndroidJUnit4::class)
class RestoredGameTest {
    /**
     * A 1-second wait starts the round almost at once. The 120-second round keeps it running while
     * the app launches.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule(mapOf("lorronix.stub.waitingSeconds" to "1", "lorronix.stub.roundSeconds" to "120"))

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun userInRunningRoundGoesToTheGameAndBackReachesHome() {
        runBlocking {
            val token = standIn.signIn(gold = 1000)
            val rooms = standIn.api<RoomApi>(token)
            rooms.join(JoinRoomRequest(rooms.ensureRoom("cfg-100").data!!.id))
            val users = standIn.api<UserApi>(token)
            // This polls every 200 ms until the server reports the round as RUNNING, so the app is
            // launched into a running round.
            while (users.recoverParticipation().data?.roundStatus != "RUNNING") Thread.sleep(200)
        }
        ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("游戏距离结束还有", substring = true)
        compose.onNodeWithContentDescription("返回").performClick()
        // Leaving a running game needs a second tap to confirm.
        compose.onNodeWithText("离开页面").performClick()
        compose.waitForText("100金币寻宝")
    }
}

/** A refresh that the server refuses leaves the call's 401, once, instead of retrying. */
@RunWith(AndroidJUnit4::class)
class TokenRefreshTest {
    /**
     * No compose rule is used here, so no ordering is needed.
     */
    @get:Rule
    val standIn = StandInRule()

    @Test
    fun refusedRefreshGivesBackThe401() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val tokenStore = TokenStore(context)
        val json = JsonProvider().json
        // These are the app's own interceptors, so the refresh path under test is the one the app
        // uses.
        val client = OkHttpClientProvider(AuthInterceptor(tokenStore), TokenRefreshInterceptor(tokenStore, json)).client
        val users = ApiClient(client, json).retrofit.create(UserApi::class.java)
        runBlocking {
            // The server refuses both tokens, so the refresh attempt fails too.
            tokenStore.saveTokens("not-a-token", "not-a-refresh-token")
            val error = runCatching { users.getProfile() }.exceptionOrNull()
            assertEquals(401, (error as HttpException).code())
            // The call fails with the original 401, and the stored token is left as it was.
            assertEquals("not-a-token", tokenStore.getAccessToken())
        }
    }
}
