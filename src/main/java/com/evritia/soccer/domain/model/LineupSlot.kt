package com.evritia.soccer.domain.model

/**
 * One field-position slot of a team's lineup. [playerId] is null when no
 * player is assigned to the slot.
 */
data class LineupSlot(
    val positionId: String,
    val playerId: String?,
)
