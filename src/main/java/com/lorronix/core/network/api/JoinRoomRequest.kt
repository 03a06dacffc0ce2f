/*
 * Serializable request body that names, by its id, the room to join.
 */
package com.lorronix.core.network.api

import kotlinx.serialization.Serializable

@Serializable
data class JoinRoomRequest(
    val roomId: String
)
