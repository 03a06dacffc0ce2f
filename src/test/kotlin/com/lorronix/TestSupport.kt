package com.lorronix

import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.lorronix.core.datastore.TokenStore
import com.lorronix.core.navigation.InviteDeepLink
import com.lorronix.core.network.JsonProvider
import com.lorronix.core.network.api.AuthApi
import com.lorronix.core.network.api.RegisterRequest
import com.lorronix.core.network.api.SelectSkinRequest
import com.lorronix.core.network.api.SendSmsRequest
import com.lorronix.core.network.api.UserApi
import com.lorronix.navigation.AppNavHostContent
import com.lorronix.stub.StandInServer
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlin.random.Random

/**
 * Starts the stand-in game server on free ports and points the app at it (the two JVM settings
 * that ApiConstants reads), and clears what the app keeps between tests in one JVM. Stand-in
 * settings (lorronix.stub.*) apply to this start only. With [user], a new account is registered
 * with the seed account's invite code, given [skinId] and [gold], and its session is stored
 * through the app's TokenStore, so MainActivity starts logged in.
 */
class StandInRule(
    private val settings: Map<String, String> = emptyMap(),
    private val user: Boolean = false,
    private val skinId: String? = "skin-01",
    private val gold: Long = 0,
) : ExternalResource() {
    lateinit var server: StandInServer
    val phone: String = "139" + Random.nextInt(10_000_000, 99_999_999)
    val password = "pass1234"

    override fun before() {
        val all = mapOf("lorronix.stub.waitingSeconds" to "3", "lorronix.stub.roundSeconds" to "4") + settings
        all.forEach { (key, value) -> System.setProperty(key, value) }
        server = StandInServer.start(0, 0)
        all.keys.forEach { System.clearProperty(it) }
        System.setProperty("lorronix.server.origin", server.origin())
        System.setProperty("lorronix.ws.url", server.wsUrl())
        InviteDeepLink.clearPending()
        runBlocking {
            val tokenStore = TokenStore(ApplicationProvider.getApplicationContext())
            tokenStore.clearTokens()
            tokenStore.saveLoginCredentials("", false)
            if (user) signIn(skinId, gold)
        }
    }

    /** Registers [phone], gives it [skinId] and [gold] and stores its session; returns the access token. */
    suspend fun signIn(skinId: String? = "skin-01", gold: Long = 0): String {
        val tokens = register(phone, password)
        TokenStore(ApplicationProvider.getApplicationContext()).saveTokens(tokens.accessToken, tokens.refreshToken, tokens.userId)
        if (skinId != null) api<UserApi>(tokens.accessToken).selectSkin(SelectSkinRequest(skinId))
        if (gold > 0) server.grantGold(phone, gold)
        return tokens.accessToken
    }

    override fun after() {
        server.stop()
        System.clearProperty("lorronix.server.origin")
        System.clearProperty("lorronix.ws.url")
    }

    /** The access token of the session the app is using, for what a test arranges through the stand-in. */
    fun token(): String = runBlocking { TokenStore(ApplicationProvider.getApplicationContext()).getAccessToken()!! }

    /** Registers [phone] through the stand-in with the SMS code it sent and the seed's invite code. */
    suspend fun register(phone: String, password: String, inviteCode: String = StandInServer.SEED_INVITE_CODE) =
        api<AuthApi>().run {
            sendSmsCode(SendSmsRequest(phone, "register"))
            register(RegisterRequest(phone, password, inviteCode, server.lastSmsCode(phone, "register"))).data!!
        }

    /** One of the app's own Retrofit services, straight at the stand-in, optionally with a token. */
    inline fun <reified T> api(token: String? = null): T = Retrofit.Builder()
        .baseUrl(server.origin() + "/api/v1/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }.build())
        .addConverterFactory(JsonProvider().json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(T::class.java)
}

/** Waits until a node shows [text] (or contains it, with [substring]). */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 15_000) {
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }
}

/** Taps the node reading [text] once it shows, scrolling to it first where it sits in a scrolling page. */
fun ComposeTestRule.click(text: String, substring: Boolean = false) {
    waitForText(text, substring)
    val node = onNode(hasText(text, substring) and hasClickAction())
    runCatching { node.performScrollTo() }
    node.performClick()
}

/**
 * Opens [route] in the app's own navigation graph, with a controller the test holds: for the
 * routes that no UI entry leads to. Waits for the splash to hand over first.
 */
fun AndroidComposeTestRule<*, MainActivity>.openRoute(route: String) {
    lateinit var navController: NavHostController
    runOnUiThread {
        activity.setContent {
            navController = rememberNavController()
            AppNavHostContent(navController, remember { mutableStateOf(null) }, hiltViewModel())
        }
    }
    waitUntil(15_000) { onAllNodesWithText("加载中", substring = true).fetchSemanticsNodes().isEmpty() }
    runOnUiThread { navController.navigate(route) }
}
