/*
 * Purposes an SMS code can be requested for, each with its apiValue string.
 */
package com.lorronix.feature.auth

enum class SmsScene(val apiValue: String) {
    REGISTER("register"),
    FORGOT_PASSWORD("forgot_password"),
}
