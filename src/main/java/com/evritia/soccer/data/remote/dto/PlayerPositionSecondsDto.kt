/*
 * Serializable seconds count for one position id; both fields must be present.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PlayerPositionSecondsDto(
    val positionId: String,
    val seconds: Long,
)
