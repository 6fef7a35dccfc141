/*
 * Holds a game's opponent, date strings, and an optional location and planned end time (default
 * null) for kotlinx serialization.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateGameRequest(
    val opponentName: String,
    val gameDate: String,
    val location: String? = null,
    val plannedEndTime: String? = null,
)
