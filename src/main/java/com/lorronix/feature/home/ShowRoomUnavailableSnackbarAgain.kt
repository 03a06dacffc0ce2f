/*
 * Shows the same room-not-open message as showRoomUnavailableSnackbar, from a separate entry
 * point.
 */
package com.lorronix.feature.home

import androidx.compose.material3.SnackbarHostState

internal suspend fun showRoomUnavailableSnackbarAgain(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("房间暂未开启请更换房间")
}
