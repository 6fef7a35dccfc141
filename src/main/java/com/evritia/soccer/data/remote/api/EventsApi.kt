/*
 * Declares Retrofit calls to record, list and remove stat events nested under one game. The gameId
 * path segment scopes every call, and deletion also needs the event's own id.
 */
package com.evritia.soccer.data.remote.api

import com.evritia.soccer.data.remote.dto.CreateStatEventRequest
import com.evritia.soccer.data.remote.dto.StatEventResponse
import com.evritia.soccer.data.remote.dto.StatEventsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface EventsApi {

    @POST("games/{gameId}/events")
    suspend fun createEvent(
        @Path("gameId") gameId: String,
        @Body body: CreateStatEventRequest,
    ): Response<StatEventResponse>

    @GET("games/{gameId}/events")
    suspend fun listEvents(@Path("gameId") gameId: String): Response<StatEventsResponse>

    /**
     * Success carries an empty Unit body, so callers can only check the status.
     */
    @DELETE("games/{gameId}/events/{eventId}")
    suspend fun deleteEvent(
        @Path("gameId") gameId: String,
        @Path("eventId") eventId: String,
    ): Response<Unit>
}
