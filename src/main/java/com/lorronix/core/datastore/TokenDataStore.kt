package com.lorronix.core.datastore

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** DataStore 实例 */
internal val Context.tokenDataStore: DataStore<Preferences> by preferencesDataStore(name = "auth_tokens")
