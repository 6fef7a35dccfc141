/*
 * Holds one game record as kotlinx-serializable fields, with every date and timestamp kept as a
 * raw string.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, keys without defaults such as id and status must be present, while missing ones
 * become null, an empty pauses list or zero goals.
 */
@Serializable
data class GameDto(
    val id: String,
    val teamId: String,
    val opponentName: String,
    val gameDate: String,
    val location: String? = null,
    val status: String,
    val startedAt: String? = null,
    val endedAt: String? = null,
    val finalizedAt: String? = null,
    val pausedAt: String? = null,
    val pauses: List<PauseDto> = emptyList(),
    val plannedEndTime: String? = null,
    val coachNotes: String? = null,
    val aiSummary: String? = null,
    val goalsFor: Int = 0,
    val goalsAgainst: Int = 0
)
