/*
 * Declares game-scoped stat event operations, each suspending and returning a Result.
 */
package com.evritia.soccer.domain.repository

import com.evritia.soccer.domain.model.StatEvent
import com.evritia.soccer.domain.model.StatEventType

interface EventRepository {
    suspend fun listEvents(gameId: String): Result<List<StatEvent>>
    /**
     * The playerId is required, so every created event names a player.
     */
    suspend fun createEvent(gameId: String, eventType: StatEventType, playerId: String): Result<StatEvent>
    suspend fun deleteEvent(gameId: String, eventId: String): Result<Unit>
}
