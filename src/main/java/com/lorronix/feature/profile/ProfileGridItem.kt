package com.lorronix.feature.profile

/**
 * Used by ProfileScreenBodyContent; subtitle is optional.
 */
internal data class ProfileGridItem(
    val title: String,
    val subtitle: String? = null,
    val onClick: () -> Unit
)
