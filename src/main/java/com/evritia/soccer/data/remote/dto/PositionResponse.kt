/*
 * Serializable wrapper whose single position field holds one PositionDto.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PositionResponse(
    val position: PositionDto,
)
