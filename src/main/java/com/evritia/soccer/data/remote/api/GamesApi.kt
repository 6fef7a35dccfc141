/*
 * Declares Retrofit calls for games. Creation and listing are scoped to a team, while every other
 * call addresses one game by its id and covers its lifecycle, lineup and substitutions, player
 * availability and score. The pause, resume and end calls post no body and return the updated
 * GameResponse, so a caller can refresh its view of the game from each reply. Every call returns
 * the raw Response for the caller to check.
 */
package com.evritia.soccer.data.remote.api

import com.evritia.soccer.data.remote.dto.AdjustScoreRequest
import com.evritia.soccer.data.remote.dto.AssignmentResponse
import com.evritia.soccer.data.remote.dto.AssignmentsHistoryResponse
import com.evritia.soccer.data.remote.dto.CreateGameRequest
import com.evritia.soccer.data.remote.dto.CurrentAssignmentsResponse
import com.evritia.soccer.data.remote.dto.FinalizeGameResponse
import com.evritia.soccer.data.remote.dto.GameDetailResponse
import com.evritia.soccer.data.remote.dto.GameResponse
import com.evritia.soccer.data.remote.dto.GamesResponse
import com.evritia.soccer.data.remote.dto.InactivePlayerResponse
import com.evritia.soccer.data.remote.dto.MarkInactivePlayerRequest
import com.evritia.soccer.data.remote.dto.StartGameRequest
import com.evritia.soccer.data.remote.dto.SubstituteRequest
import com.evritia.soccer.data.remote.dto.UpdateGameRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface GamesApi {

    @POST("teams/{teamId}/games")
    suspend fun createGame(
        @Path("teamId") teamId: String,
        @Body body: CreateGameRequest,
    ): Response<GameResponse>

    @GET("teams/{teamId}/games")
    suspend fun listGames(@Path("teamId") teamId: String): Response<GamesResponse>

    @GET("games/{gameId}")
    suspend fun getGame(@Path("gameId") gameId: String): Response<GameDetailResponse>

    /**
     * PATCH sends UpdateGameRequest to change the existing game and returns the updated
     * GameResponse.
     */
    @PATCH("games/{gameId}")
    suspend fun updateGame(
        @Path("gameId") gameId: String,
        @Body body: UpdateGameRequest,
    ): Response<GameResponse>

    @DELETE("games/{gameId}")
    suspend fun deleteGame(@Path("gameId") gameId: String): Response<Unit>

    /**
     * StartGameRequest is typed nullable here, unlike every other request body in this interface.
     */
    @POST("games/{gameId}/start")
    suspend fun startGame(
        @Path("gameId") gameId: String,
        @Body body: StartGameRequest?,
    ): Response<GameResponse>

    @POST("games/{gameId}/pause")
    suspend fun pauseGame(@Path("gameId") gameId: String): Response<GameResponse>

    @POST("games/{gameId}/resume")
    suspend fun resumeGame(@Path("gameId") gameId: String): Response<GameResponse>

    @POST("games/{gameId}/end")
    suspend fun endGame(@Path("gameId") gameId: String): Response<GameResponse>

    /**
     * A substitution returns only the resulting AssignmentResponse, not the whole lineup. The full
     * current set comes from currentAssignments.
     */
    @POST("games/{gameId}/substitute")
    suspend fun substitute(
        @Path("gameId") gameId: String,
        @Body body: SubstituteRequest,
    ): Response<AssignmentResponse>

    /**
     * Reads the assignments/current sub-resource, which is separate from the full list served by
     * assignmentHistory.
     */
    @GET("games/{gameId}/assignments/current")
    suspend fun currentAssignments(
        @Path("gameId") gameId: String,
    ): Response<CurrentAssignmentsResponse>

    /**
     * Finalizing returns its own FinalizeGameResponse, while unfinalizeGame returns a plain
     * GameResponse.
     */
    @POST("games/{gameId}/finalize")
    suspend fun finalizeGame(@Path("gameId") gameId: String): Response<FinalizeGameResponse>

    @POST("games/{gameId}/unfinalize")
    suspend fun unfinalizeGame(@Path("gameId") gameId: String): Response<GameResponse>

    @GET("games/{gameId}/assignments")
    suspend fun assignmentHistory(
        @Path("gameId") gameId: String,
    ): Response<AssignmentsHistoryResponse>

    @POST("games/{gameId}/inactive-players")
    suspend fun markPlayerInactive(
        @Path("gameId") gameId: String,
        @Body body: MarkInactivePlayerRequest,
    ): Response<InactivePlayerResponse>

    /**
     * Reactivation addresses the inactive entry by playerId in the path and returns an empty Unit
     * body.
     */
    @DELETE("games/{gameId}/inactive-players/{playerId}")
    suspend fun reactivatePlayer(
        @Path("gameId") gameId: String,
        @Path("playerId") playerId: String,
    ): Response<Unit>

    /**
     * Score changes are a POST with AdjustScoreRequest that returns the updated game.
     */
    @POST("games/{gameId}/score")
    suspend fun adjustScore(
        @Path("gameId") gameId: String,
        @Body body: AdjustScoreRequest,
    ): Response<GameResponse>
}
