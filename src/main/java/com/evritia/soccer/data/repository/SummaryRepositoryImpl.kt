/*
 * Adapts the summary API to the domain repository: each call goes through apiCall, and Result.map
 * converts only a successful DTO into domain models, so failures pass through unchanged.
 */
package com.evritia.soccer.data.repository

import com.evritia.soccer.data.remote.apiCall
import com.evritia.soccer.data.remote.api.SummaryApi
import com.evritia.soccer.data.remote.dto.PlayerSummaryDto
import com.evritia.soccer.domain.model.PlayerGameSummary
import com.evritia.soccer.domain.model.SeasonSummary
import com.evritia.soccer.domain.repository.SummaryRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SummaryRepositoryImpl @Inject constructor(
    private val api: SummaryApi,
) : SummaryRepository {
    /**
     * Converts each per-player entry in order; an empty perPlayer list gives an empty successful
     * list.
     */
    override suspend fun gameSummary(gameId: String): Result<List<PlayerGameSummary>> =
        apiCall { api.gameSummary(gameId) }.map { dto ->
            dto.perPlayer.map(PlayerSummaryDto::toDomain)
        }

    /**
     * The four strings are forwarded unchanged, and only the two totals fields of the response are
     * kept.
     */
    override suspend fun seasonSummary(
        teamId: String,
        playerId: String,
        from: String,
        to: String,
    ): Result<SeasonSummary> =
        apiCall { api.seasonSummary(teamId, playerId, from, to) }.map { dto ->
            SeasonSummary(dto.totalsByPosition, dto.totalsByStat)
        }
}
