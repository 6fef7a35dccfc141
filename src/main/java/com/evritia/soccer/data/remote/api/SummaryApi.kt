/*
 * Declares two read-only Retrofit calls: one game's summary by its id, and one player's season
 * summary within a team.
 */
package com.evritia.soccer.data.remote.api

import com.evritia.soccer.data.remote.dto.GameSummaryResponse
import com.evritia.soccer.data.remote.dto.SeasonSummaryResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

// Per-game and season-to-date summary endpoints.
interface SummaryApi {

    @GET("games/{gameId}/summary")
    suspend fun gameSummary(@Path("gameId") gameId: String): Response<GameSummaryResponse>

    @GET("teams/{teamId}/players/{playerId}/season-summary")
    suspend fun seasonSummary(
        @Path("teamId") teamId: String,
        @Path("playerId") playerId: String,
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): Response<SeasonSummaryResponse>
}
