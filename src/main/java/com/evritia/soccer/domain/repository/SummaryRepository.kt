/*
 * Declares summary reads for one game's players and for one player's season within a team.
 */
package com.evritia.soccer.domain.repository

import com.evritia.soccer.domain.model.PlayerGameSummary
import com.evritia.soccer.domain.model.SeasonSummary

interface SummaryRepository {
    suspend fun gameSummary(gameId: String): Result<List<PlayerGameSummary>>
    /**
     * The from and to bounds are plain Strings passed as given.
     */
    suspend fun seasonSummary(teamId: String, playerId: String, from: String, to: String): Result<SeasonSummary>
}
