package com.lorronix

import androidx.test.core.app.ApplicationProvider
import com.lorronix.core.datastore.TokenStore
import com.lorronix.core.navigation.InviteDeepLink
import com.lorronix.stub.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/**
 * Starts the stand-in game server on free ports and points the app at it (the two JVM settings
 * that ApiConstants reads); clears what the app keeps between tests in one JVM. Stand-in settings
 * (lorronix.stub.*) are set before it starts.
 */
class StandInRule(private val settings: Map<String, String> = emptyMap()) : ExternalResource() {
    lateinit var server: StandInServer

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
        }
    }

    override fun after() {
        server.stop()
        System.clearProperty("lorronix.server.origin")
        System.clearProperty("lorronix.ws.url")
    }
}
