/*
 * Holds one parsed game:update payload; absent fields stay null or false.
 */
package com.lorronix.core.realtime

data class GameUpdateEvent(
    val roundStatus: String? = null,
    val remainingTime: Int? = null,
    val visualState: String? = null,
    val resultReady: Boolean = false
)
