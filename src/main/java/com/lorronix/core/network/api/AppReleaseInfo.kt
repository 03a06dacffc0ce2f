/*
 * Serializable metadata about the newest app release and the oldest version code still supported.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON that leaves a key out still decodes.
 */
@Serializable
data class AppReleaseInfo(
    val latestVersionCode: Int = 1,
    val latestVersionName: String = "1.0.0",
    val minVersionCode: Int = 1,
    val downloadUrl: String = "",
    val releaseNotes: String = "",
    val optionalUpdateEnabled: Boolean = true
)
