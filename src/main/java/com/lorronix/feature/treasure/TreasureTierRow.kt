package com.lorronix.feature.treasure

/**
 * Private to this file, so only code here can create or read these rows.
 */
private data class TreasureTierRow(
    val entryGold: Int,
    val label: String,
    val iconKey: String,
    val count: Int
)
