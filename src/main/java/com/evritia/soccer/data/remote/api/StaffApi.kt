/*
 * Declares Retrofit suspend calls for a team's staff members under teams/{teamId}/staff-members.
 * It lists and creates on the collection, and patches and deletes one member by staffMemberId.
 * Each call returns the raw Response.
 */
package com.evritia.soccer.data.remote.api

import com.evritia.soccer.data.remote.dto.CreateStaffMemberRequest
import com.evritia.soccer.data.remote.dto.StaffMemberResponse
import com.evritia.soccer.data.remote.dto.StaffMembersResponse
import com.evritia.soccer.data.remote.dto.UpdateStaffMemberRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface StaffApi {

    @GET("teams/{teamId}/staff-members")
    suspend fun listStaff(@Path("teamId") teamId: String): Response<StaffMembersResponse>

    @POST("teams/{teamId}/staff-members")
    suspend fun createStaff(
        @Path("teamId") teamId: String,
        @Body body: CreateStaffMemberRequest,
    ): Response<StaffMemberResponse>

    /**
     * PATCH sends UpdateStaffMemberRequest and returns the updated StaffMemberResponse.
     */
    @PATCH("teams/{teamId}/staff-members/{staffMemberId}")
    suspend fun updateStaff(
        @Path("teamId") teamId: String,
        @Path("staffMemberId") staffMemberId: String,
        @Body body: UpdateStaffMemberRequest,
    ): Response<StaffMemberResponse>

    /**
     * Returns an empty Unit body; callers rely on the status code alone.
     */
    @DELETE("teams/{teamId}/staff-members/{staffMemberId}")
    suspend fun deleteStaff(
        @Path("teamId") teamId: String,
        @Path("staffMemberId") staffMemberId: String,
    ): Response<Unit>
}
