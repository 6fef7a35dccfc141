/*
 * Declares Retrofit suspend calls for a team's positions. Listing and creating act on
 * teams/{teamId}/positions, while updating and deleting need both the teamId and the positionId in
 * the path.
 */
package com.evritia.soccer.data.remote.api

import com.evritia.soccer.data.remote.dto.CreatePositionRequest
import com.evritia.soccer.data.remote.dto.PositionResponse
import com.evritia.soccer.data.remote.dto.PositionsResponse
import com.evritia.soccer.data.remote.dto.UpdatePositionRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface PositionsApi {

    @GET("teams/{teamId}/positions")
    suspend fun listPositions(@Path("teamId") teamId: String): Response<PositionsResponse>

    @POST("teams/{teamId}/positions")
    suspend fun createPosition(
        @Path("teamId") teamId: String,
        @Body body: CreatePositionRequest,
    ): Response<PositionResponse>

    /**
     * PATCH sends UpdatePositionRequest for one position and returns the updated PositionResponse.
     */
    @PATCH("teams/{teamId}/positions/{positionId}")
    suspend fun updatePosition(
        @Path("teamId") teamId: String,
        @Path("positionId") positionId: String,
        @Body body: UpdatePositionRequest,
    ): Response<PositionResponse>

    /**
     * Success yields an empty Unit body, so only the HTTP status tells the caller whether the
     * delete worked.
     */
    @DELETE("teams/{teamId}/positions/{positionId}")
    suspend fun deletePosition(
        @Path("teamId") teamId: String,
        @Path("positionId") positionId: String,
    ): Response<Unit>
}
