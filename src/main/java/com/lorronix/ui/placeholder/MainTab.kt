/*
 * Names the five bottom-bar tabs that MainBottomBar matches to highlight one.
 */
package com.lorronix.ui.placeholder

/** 占位首页底部 Tab。 */
enum class MainTab {
    HOME,
    TREASURE,
    WALLET,
    TEAM,
    PROFILE,
}
