/*
 * Enumerates the four display phases of a home room card.
 */
package com.lorronix.feature.home

enum class HomeCardPhase {
    DISABLED,
    WAITING,
    IN_GAME,
    IDLE,
}
