/*
 * Shows a snackbar saying the game round is running and to join later.
 */
package com.lorronix.feature.home

import androidx.compose.material3.SnackbarHostState

internal suspend fun showGameInProgressSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("本局游戏进行中，请稍后再加入")
}
