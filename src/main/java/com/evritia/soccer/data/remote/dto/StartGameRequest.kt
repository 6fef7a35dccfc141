/*
 * Serializable start-game body whose lineup template id and slots are both optional, defaulting to
 * null.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StartGameRequest(
    val lineupTemplateId: String? = null,
    val slots: List<LineupSlotDto>? = null,
)
