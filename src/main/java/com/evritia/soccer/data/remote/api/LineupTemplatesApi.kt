/*
 * Declares Retrofit calls for a team's lineup templates. These calls create and list templates on
 * the team collection, read one template's detail and send its slots. Every path carries the
 * teamId, and the single-template calls also carry the templateId.
 */
package com.evritia.soccer.data.remote.api

import com.evritia.soccer.data.remote.dto.CreateLineupTemplateRequest
import com.evritia.soccer.data.remote.dto.LineupTemplateDetailResponse
import com.evritia.soccer.data.remote.dto.LineupTemplateResponse
import com.evritia.soccer.data.remote.dto.LineupTemplatesResponse
import com.evritia.soccer.data.remote.dto.UpdateSlotsRequest
import com.evritia.soccer.data.remote.dto.UpdateSlotsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface LineupTemplatesApi {

    @POST("teams/{teamId}/lineup-templates")
    suspend fun createTemplate(
        @Path("teamId") teamId: String,
        @Body body: CreateLineupTemplateRequest,
    ): Response<LineupTemplateResponse>

    @GET("teams/{teamId}/lineup-templates")
    suspend fun listTemplates(@Path("teamId") teamId: String): Response<LineupTemplatesResponse>

    @GET("teams/{teamId}/lineup-templates/{templateId}")
    suspend fun getTemplate(
        @Path("teamId") teamId: String,
        @Path("templateId") templateId: String,
    ): Response<LineupTemplateDetailResponse>

    /**
     * PUT to the slots sub-resource sends the whole UpdateSlotsRequest in one call. It gets back
     * an UpdateSlotsResponse rather than the template detail.
     */
    @PUT("teams/{teamId}/lineup-templates/{templateId}/slots")
    suspend fun putSlots(
        @Path("teamId") teamId: String,
        @Path("templateId") templateId: String,
        @Body body: UpdateSlotsRequest,
    ): Response<UpdateSlotsResponse>
}
