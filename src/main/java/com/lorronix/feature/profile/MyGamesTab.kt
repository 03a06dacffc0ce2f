/*
 * Lists the three My Games tabs, each with its on-screen label.
 */
package com.lorronix.feature.profile

enum class MyGamesTab(val label: String) {
    IN_PROGRESS("正在游戏中"),
    WAITING("等待开局"),
    HISTORY("历史游戏"),
}
