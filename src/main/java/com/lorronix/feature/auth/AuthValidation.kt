/*
 * Form validators return null when the input passes, or else the first failing error message.
 * validateForgotPassword chains the login phone, password and SMS checks with ?:, so only the
 * first error surfaces.
 */
package com.lorronix.feature.auth

import kotlin.text.Regex

/**
 * Anchored match: a 1 followed by exactly ten digits. For example, 13800000000 passes, while a
 * 10-digit number or one starting with 2 fails.
 */
private val PHONE_REGEX = Regex("^1\\d{10}$")

fun validateLoginPhone(phone: String): String? {
    if (phone.isBlank()) return "请输入手机号码"
    if (!PHONE_REGEX.matches(phone)) return "手机号格式不正确"
    return null
}

fun validateLoginPassword(password: String): String? {
    if (password.isBlank()) return "请输入密码"
    // The range is inclusive: lengths 6 and 32 pass, 5 and 33 fail. Blank input is already
    // rejected above.
    if (password.length !in 6..32) return "密码长度为6-32位"
    return null
}

fun validateRegisterPhone(phone: String): String? {
    if (phone.isBlank()) return "请输入手机号"
    if (!PHONE_REGEX.matches(phone)) return "手机号格式不正确"
    return null
}

fun validateRegisterPassword(password: String): String? {
    if (password.isBlank()) return "请输入登录密码"
    if (password.length !in 6..32) return "密码长度为6-32位"
    return null
}

fun validateInviteCode(inviteCode: String): String? {
    if (inviteCode.isBlank()) return "请输入邀请码"
    return null
}

fun validateSmsCode(smsCode: String): String? {
    if (smsCode.isBlank()) return "请输入验证码"
    if (smsCode.length != 6) return "验证码为6位"
    return null
}

fun validateForgotPassword(
    phone: String,
    newPassword: String,
    smsCode: String,
): String? {
    // Only this function trims its inputs. Called directly, the other validators would fail a
    // phone number with surrounding spaces at the regex.
    return validateLoginPhone(phone.trim())
        ?: validateLoginPassword(newPassword.trim())
        ?: validateSmsCode(smsCode.trim())
}
