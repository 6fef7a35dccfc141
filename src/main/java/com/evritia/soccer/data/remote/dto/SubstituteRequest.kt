/*
 * Serializable request body pairing a position id with an optional player id.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SubstituteRequest(
    val positionId: String,
    val playerId: String? = null,
)
