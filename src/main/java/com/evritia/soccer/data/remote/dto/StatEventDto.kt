/*
 * Serializable record of one stat event: id and eventType must be present, while missing optional
 * fields decode as null.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StatEventDto(
    val id: String,
    val gameId: String? = null,
    val eventType: String,
    val playerId: String? = null,
    val positionId: String? = null,
    val occurredAt: String? = null,
    val createdByUserId: String? = null,
)
