/*
 * Shows a snackbar saying the room is not open and to pick another.
 */
package com.lorronix.feature.home

import androidx.compose.material3.SnackbarHostState

internal suspend fun showRoomUnavailableSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("房间暂未开启请更换房间")
}
