/*
 * Declares team-scoped player operations, each suspending and returning a Result.
 */
package com.evritia.soccer.domain.repository

import com.evritia.soccer.domain.model.Player

interface PlayerRepository {
    suspend fun listPlayers(teamId: String): Result<List<Player>>
    /**
     * The jerseyNumber is nullable, so a player can be created without one.
     */
    suspend fun createPlayer(teamId: String, fullName: String, jerseyNumber: Int?): Result<Player>
    /**
     * Every field after playerId defaults to null, so callers pass only what they set.
     */
    suspend fun updatePlayer(
        teamId: String,
        playerId: String,
        fullName: String? = null,
        jerseyNumber: Int? = null,
        active: Boolean? = null,
    ): Result<Player>
    suspend fun deletePlayer(teamId: String, playerId: String): Result<Unit>
}
