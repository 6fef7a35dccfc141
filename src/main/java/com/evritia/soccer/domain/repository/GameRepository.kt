/*
 * Declares the operations a game goes through: creation under a team, then editing, scoring,
 * notes, start, pause, resume, end, finalizing and deletion, each addressed by game id. Position
 * assignments are also read and changed per game. Every call suspends and wraps its outcome in a
 * Result. Finalizing returns a second value alongside the game.
 */
package com.evritia.soccer.domain.repository

import com.evritia.soccer.domain.model.Assignment
import com.evritia.soccer.domain.model.AssignmentHistoryEntry
import com.evritia.soccer.domain.model.Game
import com.evritia.soccer.domain.model.GameDetail
import com.evritia.soccer.domain.model.GameSummaryDelivery
import com.evritia.soccer.domain.model.LineupSlot
import com.evritia.soccer.domain.model.ScoreSide

interface GameRepository {
    suspend fun listGames(teamId: String): Result<List<Game>>
    /**
     * The plannedEndTime parameter defaults to null, so callers may leave it out.
     */
    suspend fun createGame(
        teamId: String,
        opponentName: String,
        gameDate: String,
        location: String?,
        plannedEndTime: String? = null,
    ): Result<Game>
    suspend fun getGame(gameId: String): Result<GameDetail>
    /**
     * The nullable fields default to null. The plannedEndTime parameter uses a three-case type
     * defaulting to Unset, because a nullable String could not tell "leave it alone" apart from
     * "clear it".
     */
    suspend fun updateGame(
        gameId: String,
        opponentName: String? = null,
        gameDate: String? = null,
        location: String? = null,
        plannedEndTime: PlannedEndTimeUpdate = PlannedEndTimeUpdate.Unset,
    ): Result<Game>
    /**
     * The delta is a signed Int, so the same call can carry +1 or -1 for the chosen side.
     */
    suspend fun adjustScore(gameId: String, side: ScoreSide, delta: Int): Result<Game>
    suspend fun updateCoachNotes(gameId: String, notes: String?): Result<Game>
    suspend fun pauseGame(gameId: String): Result<Game>
    suspend fun resumeGame(gameId: String): Result<Game>
    suspend fun endGame(gameId: String): Result<Game>
    /**
     * Both the template id and the slot list are nullable, so a caller may pass either, both or
     * neither.
     */
    suspend fun startGame(gameId: String, lineupTemplateId: String?, slots: List<LineupSlot>?): Result<Game>
    suspend fun deleteGame(gameId: String): Result<Unit>
    /**
     * The Pair bundles the updated game with a GameSummaryDelivery from the same call.
     */
    suspend fun finalizeGame(gameId: String): Result<Pair<Game, GameSummaryDelivery>>
    suspend fun unfinalizeGame(gameId: String): Result<Game>
    suspend fun currentAssignments(gameId: String): Result<List<Assignment>>
    suspend fun assignmentHistory(gameId: String): Result<List<AssignmentHistoryEntry>>
    /**
     * The playerId is nullable, so a substitution may name no player for the position.
     */
    suspend fun substitute(gameId: String, positionId: String, playerId: String?): Result<Assignment>
    /**
     * This call is paired with reactivatePlayer, and both take the same game and player ids and
     * return only success or failure.
     */
    suspend fun markPlayerInactive(gameId: String, playerId: String): Result<Unit>
    suspend fun reactivatePlayer(gameId: String, playerId: String): Result<Unit>
}
