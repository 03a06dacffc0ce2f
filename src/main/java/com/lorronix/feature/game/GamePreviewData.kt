/*
 * Builds a sample running round of 100 generated participants, one flagged as the current user.
 * The round can be recognized by its fixed ID. buildPreviewRound delegates the roster to
 * buildPreviewParticipants, which cycles the ten nicknames by seat.
 */
package com.lorronix.feature.game

import com.lorronix.core.network.api.GameParticipant
import com.lorronix.core.network.api.GameRoundDetail

object GamePreviewData {
    const val PREVIEW_ROUND_ID = "preview"

    fun buildPreviewRound(
        remainingSeconds: Int = 3600
    ): GameRoundDetail = GameRoundDetail(
        id = PREVIEW_ROUND_ID,
        roomId = "preview-room",
        roundNo = "PREVIEW-001",
        status = "RUNNING",
        entryGold = "100",
        durationMinutes = 60,
        remainingSeconds = remainingSeconds,
        participantCount = TOTAL_PARTICIPANTS,
        myUserId = "preview-me",
        participants = buildPreviewParticipants()
    )

    /**
     * True only for the exact preview ID; null gives false.
     */
    fun isPreviewRoundId(roundId: String?): Boolean = roundId == PREVIEW_ROUND_ID

    /**
     * With seat 43 and ten nicknames this gives 43 % 10 + 1 = 4, a 1-based index.
     */
    private fun previewMySkinIndex(): Int = MY_SEAT_INDEX % previewNicknames.size + 1

    private fun buildPreviewParticipants(): List<GameParticipant> {
        val mySkinIndex = previewMySkinIndex()
        return List(TOTAL_PARTICIPANTS) { index ->
            val seatNo = index + 1
            val mine = seatNo == MY_SEAT_INDEX
            // 1-based and cycling: index 0 gives 1, index 9 gives 10, index 10 gives 1 again.
            val resourceIndex = index % previewNicknames.size + 1
            GameParticipant(
                userId = if (mine) "preview-me" else "preview-bot-$index",
                nickname = if (mine) previewNicknames[mySkinIndex - 1] else previewNicknames[index % previewNicknames.size],
                seatIndex = seatNo,
                skinId = "preview_skin_${if (mine) mySkinIndex else resourceIndex}",
                skinAssetKey = "skin/placeholder_${if (mine) mySkinIndex else (resourceIndex)}",
                isMe = mine
            )
        }
    }

    private const val TOTAL_PARTICIPANTS = 100
    private const val MY_SEAT_INDEX = 43

    private val previewNicknames = listOf(
        "探险鼠", "海盗鼠", "萌萌鼠", "魔法鼠", "国王鼠",
        "牛仔鼠", "忍者鼠", "科技鼠", "功夫鼠", "古墓鼠"
    )
}
