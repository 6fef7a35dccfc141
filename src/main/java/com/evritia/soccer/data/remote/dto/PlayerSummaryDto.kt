/*
 * Carries one player's counted stats and position entries for kotlinx.serialization.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Missing tackles, turnovers, shots or interceptions decode as 0; all other fields must be present
 * or decoding fails.
 */
@Serializable
data class PlayerSummaryDto(
    val playerId: String,
    val positions: List<PlayerPositionSecondsDto>,
    val goals: Int,
    val saves: Int,
    val assists: Int,
    val goalsAgainstAsGoalie: Int,
    val tackles: Int = 0,
    val turnovers: Int = 0,
    val shots: Int = 0,
    val interceptions: Int = 0
)
