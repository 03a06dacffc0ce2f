/*
 * Pairs a splash destination with the room, round or release details that only some destinations
 * fill in.
 */
package com.lorronix.feature.splash

import com.lorronix.core.network.api.AppReleaseInfo

data class SplashRoute(
    val destination: SplashDestination,
    val roomId: String? = null,
    val roundId: String? = null,
    val appRelease: AppReleaseInfo? = null,
)
