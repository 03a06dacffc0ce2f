/*
 * Lists the six screens that the splash start-up decision can route to.
 */
package com.lorronix.feature.splash

enum class SplashDestination {
    LOGIN,
    HOME,
    SKIN_SELECT,
    WAITING,
    GAME,
    FORCE_UPDATE,
}
