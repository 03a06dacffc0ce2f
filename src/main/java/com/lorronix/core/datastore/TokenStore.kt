/*
 * Keeps auth tokens, the user id and a remembered phone number in the "auth_tokens" Preferences
 * DataStore. Getters read one snapshot with first(), while accessTokenFlow emits again on every
 * change. Writers go through edit, so the keys set in one call are applied together. clearTokens
 * touches only the token and user-id keys, so a remembered phone survives logout.
 */
package com.lorronix.core.datastore

import android.content.Context

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Token 存储：基于 DataStore 的认证信息持久化
 */
@Singleton
class TokenStore @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val accessTokenKey = stringPreferencesKey("access_token")
    private val refreshTokenKey = stringPreferencesKey("refresh_token")
    private val userIdKey = stringPreferencesKey("user_id")
    private val savedPhoneKey = stringPreferencesKey("saved_phone")
    private val rememberPhoneKey = booleanPreferencesKey("remember_phone")

    /**
     * Emits null before any save and after clearTokens.
     */
    val accessTokenFlow: Flow<String?> = context.tokenDataStore.data
        .map { prefs -> prefs[accessTokenKey] }

    suspend fun getAccessToken(): String? {
        return context.tokenDataStore.data.first()[accessTokenKey]
    }

    suspend fun getRefreshToken(): String? {
        return context.tokenDataStore.data.first()[refreshTokenKey]
    }

    suspend fun getUserId(): String? {
        return context.tokenDataStore.data.first()[userIdKey]
    }

    /**
     * userId is written only when non-null, so passing null keeps a previously stored id instead
     * of removing it.
     */
    suspend fun saveTokens(accessToken: String, refreshToken: String, userId: String? = null) {
        context.tokenDataStore.edit { prefs ->
            prefs[accessTokenKey] = accessToken
            prefs[refreshTokenKey] = refreshToken
            userId?.let { prefs[userIdKey] = it }
        }
    }

    suspend fun clearTokens() {
        context.tokenDataStore.edit { prefs ->
            prefs.remove(accessTokenKey)
            prefs.remove(refreshTokenKey)
            prefs.remove(userIdKey)
        }
    }

    data class SavedLoginCredentials(
        val phone: String,
        val rememberPassword: Boolean
    )

    suspend fun getSavedLoginCredentials(): SavedLoginCredentials? {
        val prefs = context.tokenDataStore.data.first()

        /**
         * A missing flag counts as not true, so nothing is returned until saveLoginCredentials has
         * stored true.
         */
        if (prefs[rememberPhoneKey] != true) return null

        val phone = prefs[savedPhoneKey].orEmpty()

        /**
         * A missing or blank phone also gives null; for example, the flag is true but the phone is
         * "  ".
         */
        if (phone.isBlank()) return null

        /**
         * rememberPassword is always true here because the flag check above already passed.
         */
        return SavedLoginCredentials(
            phone = phone,
            rememberPassword = true
        )
    }

    suspend fun saveLoginCredentials(phone: String, rememberPassword: Boolean) {
        context.tokenDataStore.edit { prefs ->
            prefs[rememberPhoneKey] = rememberPassword
            // Turning the option off removes the stored phone, so the next
            // getSavedLoginCredentials returns null.
            if (rememberPassword) {
                prefs[savedPhoneKey] = phone
            } else {
                prefs.remove(savedPhoneKey)
            }

            // 移除已保存的密码相关字段
            prefs.remove(stringPreferencesKey("saved_password"))
            prefs.remove(booleanPreferencesKey("remember_password"))
        }
    }
}
