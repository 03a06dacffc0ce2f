/*
 * Join response; each field defaults to null, so absent keys still decode.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class JoinRoomResult(
    val id: String? = null,
    val roomId: String? = null,
    val roundId: String? = null,
    val status: String? = null
)
