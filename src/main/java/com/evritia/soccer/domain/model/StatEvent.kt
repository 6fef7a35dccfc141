/*
 * Records one typed stat event, where every field except id and type may be null.
 */
package com.evritia.soccer.domain.model

data class StatEvent(
    val id: String,
    val gameId: String?,
    val eventType: StatEventType,
    val playerId: String?,
    val positionId: String?,
    val occurredAt: String?,
    val createdByUserId: String?
)
