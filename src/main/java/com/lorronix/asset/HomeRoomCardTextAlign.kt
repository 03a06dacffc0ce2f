/*
 * Text alignment options that HomeRoomCardRegistry picks for each home room card.
 */
package com.lorronix.asset

enum class HomeRoomCardTextAlign {
    START,
    END,
    CENTER,
}
