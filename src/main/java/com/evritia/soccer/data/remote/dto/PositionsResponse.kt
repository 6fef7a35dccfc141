/*
 * Serializable wrapper holding the positions list, which has no default and so is required.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PositionsResponse(
    val positions: List<PositionDto>,
)
