/*
 * Serializable about-page payload; every field is nullable and defaults to null when missing.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class AboutPageContent(
    val title: String? = null,
    val body: String? = null,
    val website: String? = null,
)
