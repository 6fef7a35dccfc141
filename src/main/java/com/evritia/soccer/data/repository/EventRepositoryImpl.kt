/*
 * Implements the event repository by sending each operation through EventsApi inside apiCall or
 * apiCallUnit, then converting the response DTOs into domain StatEvent objects with Result.map.
 */
package com.evritia.soccer.data.repository

import com.evritia.soccer.data.remote.apiCall
import com.evritia.soccer.data.remote.apiCallUnit
import com.evritia.soccer.data.remote.api.EventsApi
import com.evritia.soccer.data.remote.dto.CreateStatEventRequest
import com.evritia.soccer.domain.model.StatEvent
import com.evritia.soccer.domain.model.StatEventType
import com.evritia.soccer.domain.repository.EventRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventRepositoryImpl @Inject constructor(
    private val api: EventsApi,
) : EventRepository {

    override suspend fun createEvent(
        gameId: String,
        eventType: StatEventType,
        playerId: String,
    ): Result<StatEvent> = apiCall {
        // The event type is sent as the enum constant's name, so renaming a StatEventType constant
        // changes the string the server receives.
        api.createEvent(gameId, CreateStatEventRequest(eventType.name, playerId))
    }.map { it.event.toDomain() }

    /**
     * Result.map converts each DTO only on success; a failure Result passes through unchanged.
     */
    override suspend fun listEvents(gameId: String): Result<List<StatEvent>> = apiCall {
        api.listEvents(gameId)
    }.map { dto -> dto.events.map { it.toDomain() } }

    override suspend fun deleteEvent(gameId: String, eventId: String): Result<Unit> = apiCallUnit {
        api.deleteEvent(gameId, eventId)
    }
}
