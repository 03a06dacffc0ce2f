/*
 * Keeps an account-session generation counter that both logout and login increment, so collectors
 * of generation see every session change. On logout it first tears down the realtime connection,
 * tokens, the pending invite and the optional update prompt.
 */
package com.lorronix.core.session

import com.lorronix.core.datastore.TokenStore
import com.lorronix.core.navigation.InviteDeepLink
import com.lorronix.core.realtime.RealtimeClient
import com.lorronix.core.update.AppUpdateCoordinator

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 账号会话代数：登录 / 登出时递增。
 */
@Singleton
class UserSessionCoordinator @Inject constructor(
    private val tokenStore: TokenStore,
    private val realtimeClient: RealtimeClient,
    private val appUpdateCoordinator: AppUpdateCoordinator
) {
    /**
     * Starts at 0 for each singleton instance; update applies each increment atomically.
     */
    private val _generation = MutableStateFlow(0)
    val generation: StateFlow<Int> = _generation.asStateFlow()

    /**
     * 先断开实时连接，再清除 Token，然后清理待处理邀请与可选更新提示，最后递增会话代数。
     */
    suspend fun onLogout() {
        realtimeClient.disconnect()
        tokenStore.clearTokens()
        InviteDeepLink.clearPending()
        appUpdateCoordinator.dismissOptional()
        _generation.update { it + 1 }
    }

    /**
     * Touches no token or connection state, only the generation.
     */
    fun onLoginSuccess() {
        _generation.update { it + 1 }
    }
}
