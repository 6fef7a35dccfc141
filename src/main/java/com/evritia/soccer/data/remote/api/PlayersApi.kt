/*
 * Declares Retrofit suspend calls for a team's players under teams/{teamId}/players. Listing and
 * creating act on the collection, while patching and deleting address one player by id. Each
 * returns the raw Response so callers check the status themselves.
 */
package com.evritia.soccer.data.remote.api

import com.evritia.soccer.data.remote.dto.CreatePlayerRequest
import com.evritia.soccer.data.remote.dto.PlayerResponse
import com.evritia.soccer.data.remote.dto.PlayersResponse
import com.evritia.soccer.data.remote.dto.UpdatePlayerRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface PlayersApi {

    @GET("teams/{teamId}/players")
    suspend fun listPlayers(@Path("teamId") teamId: String): Response<PlayersResponse>

    @POST("teams/{teamId}/players")
    suspend fun createPlayer(
        @Path("teamId") teamId: String,
        @Body body: CreatePlayerRequest,
    ): Response<PlayerResponse>

    /**
     * PATCH sends UpdatePlayerRequest and returns the updated PlayerResponse; deletePlayer instead
     * returns an empty Unit body.
     */
    @PATCH("teams/{teamId}/players/{playerId}")
    suspend fun updatePlayer(
        @Path("teamId") teamId: String,
        @Path("playerId") playerId: String,
        @Body body: UpdatePlayerRequest,
    ): Response<PlayerResponse>

    @DELETE("teams/{teamId}/players/{playerId}")
    suspend fun deletePlayer(
        @Path("teamId") teamId: String,
        @Path("playerId") playerId: String,
    ): Response<Unit>
}
