package com.lorronix.feature.game

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.lorronix.core.network.api.GameParticipant

/**
 * Grid item content: renders the participant at the given index as a
 * [MirrorCell].
 */
class MirrorItemContent(
    private val items: List<Any?>,
    private val animate: Boolean,
) {

    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // A null or non-GameParticipant element makes this cast throw, so items must hold only
        // participants.
        val participant = items[index] as GameParticipant
        MirrorCell(participant, animate)
    }

}
