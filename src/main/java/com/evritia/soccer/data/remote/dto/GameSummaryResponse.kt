/*
 * Serializable holder for a required list of per-player summary entries.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GameSummaryResponse(
    val perPlayer: List<PlayerSummaryDto>,
)
