package com.evritia.soccer.domain.model

/** Time a player spent at one position, in whole seconds. */
data class PlayerPositionSeconds(
    val positionId: String,
    val seconds: Long,
)
