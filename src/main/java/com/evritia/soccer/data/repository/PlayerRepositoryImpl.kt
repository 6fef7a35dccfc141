package com.evritia.soccer.data.repository

import com.evritia.soccer.data.remote.apiCall
import com.evritia.soccer.data.remote.apiCallUnit
import com.evritia.soccer.data.remote.api.PlayersApi
import com.evritia.soccer.data.remote.dto.CreatePlayerRequest
import com.evritia.soccer.data.remote.dto.UpdatePlayerRequest
import com.evritia.soccer.domain.model.Player
import com.evritia.soccer.domain.repository.PlayerRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlayerRepositoryImpl @Inject constructor(
    private val api: PlayersApi,
) : PlayerRepository {

    /**
     * Converts each player in the response, keeping the server's order; an empty players list
     * gives a successful empty list.
     */
    override suspend fun listPlayers(teamId: String): Result<List<Player>> =
        apiCall { api.listPlayers(teamId) }.map { r -> r.players.map { it.toDomain() } }

    override suspend fun createPlayer(
        teamId: String,
        fullName: String,
        jerseyNumber: Int?,
    ): Result<Player> =
        apiCall {
            api.createPlayer(
                teamId,
                CreatePlayerRequest(fullName = fullName, jerseyNumber = jerseyNumber),
            )
        }.map { it.player.toDomain() }

    /**
     * Every nullable argument goes into UpdatePlayerRequest as given, null included.
     */
    override suspend fun updatePlayer(
        teamId: String,
        playerId: String,
        fullName: String?,
        jerseyNumber: Int?,
        active: Boolean?,
    ): Result<Player> =
        apiCall {
            api.updatePlayer(
                teamId,
                playerId,
                UpdatePlayerRequest(fullName = fullName, jerseyNumber = jerseyNumber, active = active),
            )
        }.map { it.player.toDomain() }

    /**
     * Uses apiCallUnit because there is no response body to map.
     */
    override suspend fun deletePlayer(teamId: String, playerId: String): Result<Unit> =
        apiCallUnit { api.deletePlayer(teamId, playerId) }
}
