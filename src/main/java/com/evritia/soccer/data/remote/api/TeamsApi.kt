/*
 * Declares the team endpoints as a Retrofit service, where each suspend function is one HTTP call
 * on the client's base URL and suspends until it finishes. The calls wrap their results in
 * Response, so an HTTP error status is returned rather than thrown, and callers must check the
 * status before reading the body. Retrofit fills and URL-encodes the teamId and userId
 * placeholders from the matching @Path arguments.
 */
package com.evritia.soccer.data.remote.api

import com.evritia.soccer.data.remote.dto.CreateTeamRequest
import com.evritia.soccer.data.remote.dto.InviteRequest
import com.evritia.soccer.data.remote.dto.MembersResponse
import com.evritia.soccer.data.remote.dto.MembershipResponse
import com.evritia.soccer.data.remote.dto.PutTrainerRequest
import com.evritia.soccer.data.remote.dto.TeamResponse
import com.evritia.soccer.data.remote.dto.TeamsResponse
import com.evritia.soccer.data.remote.dto.UpdateTeamRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface TeamsApi {

    @GET("teams")
    suspend fun listTeams(): Response<TeamsResponse>

    @POST("teams")
    suspend fun createTeam(@Body body: CreateTeamRequest): Response<TeamResponse>

    @GET("teams/{teamId}")
    suspend fun getTeam(@Path("teamId") teamId: String): Response<TeamResponse>

    /**
     * Partial update with PATCH; the trainer is set through its own PUT sub-resource below.
     */
    @PATCH("teams/{teamId}")
    suspend fun updateTeam(
        @Path("teamId") teamId: String,
        @Body body: UpdateTeamRequest,
    ): Response<TeamResponse>

    @PUT("teams/{teamId}/trainer")
    suspend fun putTrainer(
        @Path("teamId") teamId: String,
        @Body body: PutTrainerRequest,
    ): Response<TeamResponse>

    @GET("teams/{teamId}/members")
    suspend fun listMembers(@Path("teamId") teamId: String): Response<MembersResponse>

    /**
     * Answers with a membership record, not the updated team.
     */
    @POST("teams/{teamId}/invite")
    suspend fun invite(
        @Path("teamId") teamId: String,
        @Body body: InviteRequest,
    ): Response<MembershipResponse>

    /**
     * Success is judged only by the status code, since the body is typed Unit.
     */
    @DELETE("teams/{teamId}/members/{userId}")
    suspend fun removeMember(
        @Path("teamId") teamId: String,
        @Path("userId") userId: String,
    ): Response<Unit>
}
