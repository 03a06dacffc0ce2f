/*
 * Serializable treasure record for a user; id is required, absent fields become null, and
 * acquiredAt stays an unparsed string.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class UserTreasure(
    val id: String,
    val typeId: String? = null,
    val typeName: String? = null,
    val acquiredAt: String? = null,
)
