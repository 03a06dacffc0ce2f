package com.lorronix.feature.profile

/**
 * Private, so usable only within this file; subtitle is optional.
 */
private data class ProfileGridItem(
    val title: String,
    val subtitle: String? = null,
    val onClick: () -> Unit
)
