package com.lorronix

import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorronix.core.network.ApiResponse
import com.lorronix.core.network.api.AboutPageContent
import com.lorronix.core.network.api.AppConfig
import com.lorronix.core.network.api.AppConfigApi
import com.lorronix.core.network.api.AppReleaseInfo
import com.lorronix.core.update.AppReleaseEvaluation
import com.lorronix.core.update.AppReleaseEvaluator
import com.lorronix.core.update.AppUpdateCoordinator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.IOException

private val release = mapOf(
    "lorronix.stub.latestVersionCode" to "37",
    "lorronix.stub.latestVersionName" to "1.0.37",
)

/** An optional release: a dismissable dialog over the first screen; "update" downloads and installs. */
@RunWith(AndroidJUnit4::class)
class OptionalUpdateTest {
    @get:Rule(order = 0)
    val standIn = StandInRule(release)

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun dialogCanBeDismissed() {
        compose.waitForText("发现新版本 1.0.37")
        compose.onNodeWithText("稍后再说").performClick()
        compose.waitUntil { compose.onAllNodesWithText("发现新版本 1.0.37").fetchSemanticsNodes().isEmpty() }
        // The rule stores no session here, so dismissing the dialog leads on to the screen with
        // "立即注册".
        compose.waitForText("立即注册")
    }

    @Test
    fun updateDownloadsTheApkAndOpensTheInstaller() {
        // Robolectric's package manager is told that this app may request package installs.
        shadowOf(compose.activity.packageManager).setCanRequestPackageInstalls(true)
        compose.waitForText("发现新版本 1.0.37")
        compose.onNodeWithText("立即更新").performClick()
        compose.waitForText("下载中 100%")
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        // The installer is started from the application context, so the test watches the
        // application's shadow, not the activity's.
        compose.waitUntil { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
    }
}

/** A forced release blocks on the splash: the dialog can't be dismissed and nothing navigates on. */
@RunWith(AndroidJUnit4::class)
class ForcedUpdateTest {
    @get:Rule(order = 0)
    val standIn = StandInRule(release + ("lorronix.stub.minVersionCode" to "37"))

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun forcedDialogStaysOnTheSplash() {
        compose.waitForText("需要更新到 1.0.37")
        assert(compose.onAllNodesWithText("稍后再说").fetchSemanticsNodes().isEmpty())
        // No "立即注册" means the splash never moved on to the next screen.
        assert(compose.onAllNodesWithText("立即注册").fetchSemanticsNodes().isEmpty())
    }
}

/** The release comparison the splash rests on. */
class AppReleaseEvaluatorTest {
    /**
     * A null info makes the fake release call throw IOException, which stands for being offline.
     * Only the first part of the evaluator's result is returned.
     */
    private fun evaluate(info: AppReleaseInfo?, coordinator: AppUpdateCoordinator = AppUpdateCoordinator()) = runBlocking {
        AppReleaseEvaluator.evaluate(object : AppConfigApi {
            override suspend fun getAppConfig(): ApiResponse<AppConfig> = error("unused")
            override suspend fun getAboutPage(): ApiResponse<AboutPageContent> = error("unused")
            override suspend fun getAppRelease(): ApiResponse<AppReleaseInfo> =
                info?.let { ApiResponse(code = 0, data = it) } ?: throw IOException("offline")
        }, coordinator).first
    }

    @Test
    fun comparesTheVersionCode() {
        val current = BuildConfig.VERSION_CODE
        // When the minimum version is above the installed one, the result is Force.
        assertEquals(AppReleaseEvaluation.Force, evaluate(AppReleaseInfo(latestVersionCode = current + 1, minVersionCode = current + 1)))
        val coordinator = AppUpdateCoordinator()
        assertEquals(AppReleaseEvaluation.Optional, evaluate(AppReleaseInfo(latestVersionCode = current + 1), coordinator))
        // An optional result also stores the release in the coordinator passed in.
        assertEquals(current + 1, coordinator.optionalRelease.value?.latestVersionCode)
        // Even with a newer version, turning optional updates off gives None.
        assertEquals(AppReleaseEvaluation.None, evaluate(AppReleaseInfo(latestVersionCode = current + 1, optionalUpdateEnabled = false)))
        // A release equal to the installed build gives None.
        assertEquals(AppReleaseEvaluation.None, evaluate(AppReleaseInfo(latestVersionCode = current, minVersionCode = current)))
        // A failed release call gives None rather than blocking the splash.
        assertEquals(AppReleaseEvaluation.None, evaluate(null))
    }
}
