/*
 * Declares Retrofit calls, all keyed by teamId, to read a team's sync status, trigger a sync,
 * remove the stored connection and fetch staff from the linked service.
 */
package com.evritia.soccer.data.remote.api

import com.evritia.soccer.data.remote.dto.TeamSnapStaffResponse
import com.evritia.soccer.data.remote.dto.TeamSnapSyncResultDto
import com.evritia.soccer.data.remote.dto.TeamSnapSyncStatusDto
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

// TeamSnap connection and sync endpoints.
interface TeamSnapApi {

    @GET("teams/{teamId}/teamsnap/sync-status")
    suspend fun syncStatus(@Path("teamId") teamId: String): Response<TeamSnapSyncStatusDto>

    /**
     * The sync POST carries no body and returns a result DTO; the status is read separately
     * through syncStatus.
     */
    @POST("teams/{teamId}/teamsnap/sync")
    suspend fun sync(@Path("teamId") teamId: String): Response<TeamSnapSyncResultDto>

    /**
     * Success returns an empty Unit body, so callers check only the status.
     */
    @DELETE("teams/{teamId}/teamsnap/connection")
    suspend fun disconnect(@Path("teamId") teamId: String): Response<Unit>

    @GET("teams/{teamId}/teamsnap/staff")
    suspend fun staff(@Path("teamId") teamId: String): Response<TeamSnapStaffResponse>
}
