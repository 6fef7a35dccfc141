/*
 * Holds one game's team, opponent, date, status and timing strings, plus pauses, notes, summary,
 * latest delivery and score; every field after pausedAt defaults to null, an empty list or zero.
 */
package com.evritia.soccer.domain.model

data class Game(
    val id: String,
    val teamId: String,
    val opponentName: String,
    val gameDate: String,
    val location: String?,
    val status: GameStatus,
    val startedAt: String?,
    val endedAt: String?,
    val finalizedAt: String?,
    val pausedAt: String?,
    val pauses: List<PauseInterval> = emptyList(),
    val plannedEndTime: String? = null,
    val coachNotes: String? = null,
    val aiSummary: String? = null,
    val latestDelivery: LatestDelivery? = null,
    val goalsFor: Int = 0,
    val goalsAgainst: Int = 0,
)
