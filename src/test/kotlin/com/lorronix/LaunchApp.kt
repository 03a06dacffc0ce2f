package com.lorronix

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorronix.stub.StandInServer
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): runs MainActivity under Robolectric against the stand-in (started
 * here unless lorronix.server.origin is given), lets the splash finish, prints the visible text of
 * the screen it reaches and writes target/screenshots/splash.png and launch.png. Not part of `mvn test`.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @get:Rule(order = 0)
    val server = object : ExternalResource() {
        // Stays null when an external origin is given, so after() stops only a server that this
        // rule started.
        var started: StandInServer? = null
        override fun before() {
            if (System.getProperty("lorronix.server.origin") != null) return
            started = StandInServer.start(0, 0).also {
                // Both properties are set before the activity rule at order 1 launches
                // MainActivity.
                System.setProperty("lorronix.server.origin", it.origin())
                System.setProperty("lorronix.ws.url", it.wsUrl())
            }
        }
        override fun after() {
            started?.stop()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        println("server: ${System.getProperty("lorronix.server.origin")}  socket: ${System.getProperty("lorronix.ws.url")}")
        // Waiting for the loading text first makes sure the splash screenshot shows the splash.
        compose.waitForText("加载中", substring = true)
        screenshot("splash")
        compose.waitUntil(15_000) {
            compose.onAllNodesWithText("加载中", substring = true).fetchSemanticsNodes().isEmpty()
        }
        // A fixed pause after the splash goes away, so the next screen has time to settle before
        // its text is collected.
        Thread.sleep(1500)
        compose.waitForIdle()
        val texts = mutableListOf<String>()
        // Walks the unmerged tree depth first, adding each node's Text entries and its
        // EditableText, so the contents of input fields are printed too.
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text }
            node.children.forEach(::collect)
        }
        collect(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        println("screen text:\n" + texts.filter { it.isNotBlank() }.joinToString("\n"))

        screenshot("launch")
    }

    private fun screenshot(name: String) {
        val view = compose.activity.window.decorView
        // The bitmap is sized to the decor view, and the native graphics mode makes the draw
        // produce real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory; mkdirs creates target/screenshots on
        // first use.
        val file = File("target/screenshots/$name.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
