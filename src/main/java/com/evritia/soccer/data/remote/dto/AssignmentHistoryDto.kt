/*
 * Serializable record with a required positionId; id, playerId and the start/end time strings
 * default to null when absent.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AssignmentHistoryDto(
    val id: String? = null,
    val positionId: String,
    val playerId: String? = null,
    val startedAt: String? = null,
    val endedAt: String? = null,
)
