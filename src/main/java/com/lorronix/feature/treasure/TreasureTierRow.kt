package com.lorronix.feature.treasure

/**
 * Internal, so the screen in this package can create and read these rows.
 */
internal data class TreasureTierRow(
    val entryGold: Int,
    val label: String,
    val iconKey: String,
    val count: Int
)
