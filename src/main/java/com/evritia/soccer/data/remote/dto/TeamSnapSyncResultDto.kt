/*
 * Carries a sync result decoded by kotlinx.serialization; only status is required, and missing
 * fields decode to null.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TeamSnapSyncResultDto(
    val status: String,
    val lastSyncedAt: String? = null,
    val error: String? = null,
    val playersUpserted: Int? = null,
    val gamesUpserted: Int? = null
)
