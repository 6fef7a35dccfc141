/*
 * Pairs a required positionId with an optional playerId, which decodes as null when the input
 * omits it.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LineupSlotDto(
    val positionId: String,
    val playerId: String? = null,
)
