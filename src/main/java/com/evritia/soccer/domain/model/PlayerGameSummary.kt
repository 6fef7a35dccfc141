package com.evritia.soccer.domain.model

/**
 * One player's on-field time and stats for a game. The tackles, turnovers,
 * shots and interceptions counts default to 0.
 */
data class PlayerGameSummary(
    val playerId: String,
    val positions: List<PlayerPositionSeconds>,
    val goals: Int,
    val saves: Int,
    val assists: Int,
    val goalsAgainstAsGoalie: Int,
    val tackles: Int = 0,
    val turnovers: Int = 0,
    val shots: Int = 0,
    val interceptions: Int = 0,
)
