/*
 * Records one position's player over a span; id, player and both endpoints may be null.
 */
package com.evritia.soccer.domain.model

data class AssignmentHistoryEntry(
    val id: String?,
    val positionId: String,
    val playerId: String?,
    val startedAt: String?,
    val endedAt: String?,
)
