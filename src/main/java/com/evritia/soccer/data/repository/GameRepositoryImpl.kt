/*
 * Implements the game repository by forwarding each operation to the games HTTP API and turning
 * responses into domain models. Every method wraps its API call in apiCall or apiCallUnit, which
 * yields a Result, then maps a successful payload to domain types; failures pass through map
 * unchanged. The class holds no state of its own besides the injected API, so calls can be made in
 * any order and the server holds the game state.
 */
package com.evritia.soccer.data.repository

import com.evritia.soccer.data.remote.apiCall
import com.evritia.soccer.data.remote.apiCallUnit
import com.evritia.soccer.data.remote.api.GamesApi
import com.evritia.soccer.data.remote.dto.AdjustScoreRequest
import com.evritia.soccer.data.remote.dto.AssignmentDto
import com.evritia.soccer.data.remote.dto.AssignmentHistoryDto
import com.evritia.soccer.data.remote.dto.CoachNotesPatch
import com.evritia.soccer.data.remote.dto.CreateGameRequest
import com.evritia.soccer.data.remote.dto.GameDto
import com.evritia.soccer.data.remote.dto.MarkInactivePlayerRequest
import com.evritia.soccer.data.remote.dto.PositionDto
import com.evritia.soccer.data.remote.dto.StartGameRequest
import com.evritia.soccer.data.remote.dto.SubstituteRequest
import com.evritia.soccer.data.remote.dto.UpdateGameRequest
import com.evritia.soccer.domain.model.Assignment
import com.evritia.soccer.domain.model.AssignmentHistoryEntry
import com.evritia.soccer.domain.model.Game
import com.evritia.soccer.domain.model.GameDetail
import com.evritia.soccer.domain.model.GameSummaryDelivery
import com.evritia.soccer.domain.model.LineupSlot
import com.evritia.soccer.domain.model.ScoreSide
import com.evritia.soccer.domain.repository.GameRepository
import com.evritia.soccer.domain.repository.PlannedEndTimeUpdate
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Scoped as a singleton, so one instance per injector component serves every caller; that is sound
 * because the only field is the API client.
 */
@Singleton
class GameRepositoryImpl @Inject constructor(
    private val api: GamesApi,
) : GameRepository {

    /**
     * Unwraps the response's games list and converts each entry, keeping the server's order.
     */
    override suspend fun listGames(teamId: String): Result<List<Game>> =
        apiCall { api.listGames(teamId) }.map { it.games.map(GameDto::toDomain) }

    override suspend fun createGame(
        teamId: String,
        opponentName: String,
        gameDate: String,
        location: String?,
        plannedEndTime: String?,
    ): Result<Game> =
        apiCall { api.createGame(teamId, CreateGameRequest(opponentName, gameDate, location, plannedEndTime)) }
            .map { it.game.toDomain() }

    /**
     * Builds the detail view from four parts of one response: the game, its positions, the current
     * assignments and the inactive player ids.
     */
    override suspend fun getGame(gameId: String): Result<GameDetail> =
        apiCall { api.getGame(gameId) }.map {
            // latestDelivery comes in beside the game rather than inside it, so it is copied onto
            // the domain game. A null delivery leaves the field null.
            GameDetail(
                it.game.toDomain().copy(latestDelivery = it.latestDelivery?.toDomain()),
                it.positions.map(PositionDto::toDomain),
                it.currentAssignments.map(AssignmentDto::toDomain),
                it.inactivePlayerIds,
            )
        }

    /**
     * Either a template id or explicit slots may be given. A null slots list stays null in the
     * request instead of becoming an empty list.
     */
    override suspend fun startGame(
        gameId: String,
        lineupTemplateId: String?,
        slots: List<LineupSlot>?,
    ): Result<Game> =
        apiCall {
            api.startGame(
                gameId,
                StartGameRequest(lineupTemplateId, slots?.map(LineupSlot::toDto)),
            )
        }.map { it.game.toDomain() }

    override suspend fun substitute(
        gameId: String,
        positionId: String,
        playerId: String?,
    ): Result<Assignment> =
        apiCall { api.substitute(gameId, SubstituteRequest(positionId, playerId)) }
            .map { it.assignment.toAssignment() }

    override suspend fun currentAssignments(gameId: String): Result<List<Assignment>> =
        apiCall { api.currentAssignments(gameId) }.map { it.assignments.map(AssignmentDto::toDomain) }

    override suspend fun assignmentHistory(gameId: String): Result<List<AssignmentHistoryEntry>> =
        apiCall { api.assignmentHistory(gameId) }.map { it.assignments.map(AssignmentHistoryDto::toDomain) }

    override suspend fun endGame(gameId: String): Result<Game> =
        apiCall { api.endGame(gameId) }.map { it.game.toDomain() }

    override suspend fun pauseGame(gameId: String): Result<Game> =
        apiCall { api.pauseGame(gameId) }.map { it.game.toDomain() }

    override suspend fun resumeGame(gameId: String): Result<Game> =
        apiCall { api.resumeGame(gameId) }.map { it.game.toDomain() }

    override suspend fun updateGame(
        gameId: String,
        opponentName: String?,
        gameDate: String?,
        location: String?,
        plannedEndTime: PlannedEndTimeUpdate,
    ): Result<Game> =
        // updateGameCall keeps "leave the end time alone" and "clear it" distinct.
        apiCall { updateGameCall(api, plannedEndTime, gameId, opponentName, gameDate, location) }
            .map { it.game.toDomain() }

    /**
     * Wrapping notes in CoachNotesPatch.Provided marks the field as present even when notes is
     * null. That lets a null value be sent as an explicit value. The other request fields keep
     * whatever defaults UpdateGameRequest declares.
     */
    override suspend fun updateCoachNotes(gameId: String, notes: String?): Result<Game> =
        apiCall {
            api.updateGame(gameId, UpdateGameRequest(coachNotes = CoachNotesPatch.Provided(notes)))
        }.map { it.game.toDomain() }

    override suspend fun deleteGame(gameId: String): Result<Unit> = apiCallUnit { api.deleteGame(gameId) }

    /**
     * On success the result pairs the updated game with a summary delivery built from the
     * response's delivery id, recipient emails and status.
     */
    override suspend fun finalizeGame(gameId: String): Result<Pair<Game, GameSummaryDelivery>> =
        apiCall { api.finalizeGame(gameId) }.map {
            it.game.toDomain() to GameSummaryDelivery(
                it.delivery.id,
                it.delivery.recipientEmails,
                it.delivery.status,
            )
        }

    override suspend fun unfinalizeGame(gameId: String): Result<Game> =
        apiCall { api.unfinalizeGame(gameId) }.map { it.game.toDomain() }

    /**
     * Uses apiCall and then map {} to throw the response body away, so the result has the same
     * Result<Unit> shape that apiCallUnit gives reactivatePlayer.
     */
    override suspend fun markPlayerInactive(gameId: String, playerId: String): Result<Unit> =
        apiCall { api.markPlayerInactive(gameId, MarkInactivePlayerRequest(playerId)) }.map {}

    override suspend fun reactivatePlayer(gameId: String, playerId: String): Result<Unit> =
        apiCallUnit { api.reactivatePlayer(gameId, playerId) }

    /**
     * The side is turned into its wire form with wireValue(). delta is forwarded unchanged, and no
     * range check happens here.
     */
    override suspend fun adjustScore(
        gameId: String,
        side: ScoreSide,
        delta: Int,
    ): Result<Game> =
        apiCall { api.adjustScore(gameId, AdjustScoreRequest(side.wireValue(), delta)) }
            .map { it.game.toDomain() }
}
