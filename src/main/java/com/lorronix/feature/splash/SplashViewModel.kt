/*
 * Decides where the app opens. A forced update is checked first, then login when no token is
 * stored, then a room the user is still in, then skin selection, and finally home.
 * resolveStartDestination runs these checks in that order and returns at the first match. Once a
 * token exists, any failure from the user API other than cancellation ends in HOME.
 */
package com.lorronix.feature.splash

import androidx.lifecycle.ViewModel
import com.lorronix.core.datastore.TokenStore
import com.lorronix.core.network.api.AppConfigApi
import com.lorronix.core.network.api.UserApi
import com.lorronix.core.update.AppReleaseEvaluation
import com.lorronix.core.update.AppReleaseEvaluator
import com.lorronix.core.update.AppUpdateCoordinator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val tokenStore: TokenStore,
    private val userApi: UserApi,
    private val appConfigApi: AppConfigApi,
    private val appUpdateCoordinator: AppUpdateCoordinator,
) : ViewModel() {

    suspend fun resolveStartDestination(): SplashRoute {
        val evaluation = AppReleaseEvaluator.evaluate(appConfigApi, appUpdateCoordinator)
        val evaluatedRelease = evaluation.first
        val appRelease = evaluation.second
        // A Force verdict without release info falls through to the normal checks instead of
        // showing the update screen.
        if (evaluatedRelease == AppReleaseEvaluation.Force && appRelease != null) {
            return SplashRoute(destination = SplashDestination.FORCE_UPDATE, appRelease = appRelease)
        }
        val accessToken = tokenStore.getAccessToken()
        // Null, empty and blank tokens all count as logged out, and no network call is made.
        if (accessToken.isNullOrBlank()) {
            return SplashRoute(destination = SplashDestination.LOGIN)
        }
        return try {
            val recoverResponse = userApi.recoverParticipation()
            if (recoverResponse.isSuccess) {
                val recover = recoverResponse.data
                if (recover?.inRoom == true) {
                    val roundId = recover.roundId
                    val roundStatus = recover.roundStatus
                    // Only a RUNNING or SETTLING round with a non-blank round id resumes GAME. Any
                    // other status, including null, yields WAITING in the same room.
                    if (!roundId.isNullOrBlank() && (roundStatus == "RUNNING" || roundStatus == "SETTLING")) {
                        return SplashRoute(
                            destination = SplashDestination.GAME,
                            roomId = recover.roomId,
                            roundId = roundId,
                        )
                    }
                    return SplashRoute(
                        destination = SplashDestination.WAITING,
                        roomId = recover.roomId,
                    )
                }
            }
            // Reached when recovery fails, returns no data, or reports the user is not in a room.
            val profileResponse = userApi.getProfile()
            if (profileResponse.isSuccess) {
                val profile = profileResponse.data?.profile
                // Only an explicit false asks for skin selection. A null profile or null flag goes
                // to HOME.
                if (profile?.hasSelectedSkin == false) {
                    return SplashRoute(destination = SplashDestination.SKIN_SELECT)
                }
            }
            SplashRoute(destination = SplashDestination.HOME)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
            SplashRoute(destination = SplashDestination.HOME)
        }
    }
}
