/*
 * Holds at most one pending invite code taken from an incoming link; peekPending reads it without
 * clearing it, and consumePending takes it once.
 */
package com.lorronix.core.navigation

import android.content.Intent
import android.net.Uri
import com.lorronix.core.constants.ApiConstants

/**
 * 邀请深链：{SERVER_ORIGIN}/register?invite=CODE。
 * MainActivity 收到链接时记下邀请码；冷启动由 Splash 消费，热启动由 AppNavHost 读取。
 */
object InviteDeepLink {
    @Volatile
    private var pending: String? = null

    fun setFromIntent(intent: Intent?) {
        val data = intent?.data ?: return
        // Trailing slashes are dropped first, so both /register and /register/ match; links with
        // any other path leave the stored code untouched.
        if (data.path?.trimEnd('/')?.endsWith("/register") != true) return
        val code = data.getQueryParameter("invite")?.trim()
        // An empty or missing invite parameter keeps any earlier pending code rather than clearing
        // it.
        if (!code.isNullOrEmpty()) pending = code
    }

    fun peekPending(): String? = pending

    fun consumePending(): String? = pending.also { pending = null }

    fun clearPending() {
        pending = null
    }

    fun buildInviteLink(code: String): String =
        "${ApiConstants.SERVER_ORIGIN}/register?invite=${Uri.encode(code)}"
}
