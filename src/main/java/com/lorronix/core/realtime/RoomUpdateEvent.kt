/*
 * Room update payload whose fields are all nullable and default to null.
 */
package com.lorronix.core.realtime

data class RoomUpdateEvent(
    val configId: String? = null,
    val participantCount: Int? = null,
    val roomStatus: String? = null,
    val countdown: Int? = null,
)
