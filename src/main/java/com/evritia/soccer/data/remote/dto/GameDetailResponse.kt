/*
 * Decodes a game detail payload with the game, its positions and current assignments; inactive
 * player ids and latest delivery fall back to an empty list and null when absent.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GameDetailResponse(
    val game: GameDto,
    val positions: List<PositionDto>,
    val currentAssignments: List<AssignmentDto>,
    val inactivePlayerIds: List<String> = emptyList(),
    val latestDelivery: LatestDeliveryDto? = null,
)
