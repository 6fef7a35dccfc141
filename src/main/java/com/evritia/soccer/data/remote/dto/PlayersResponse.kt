/*
 * Decodes a JSON object whose players key holds the player list.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PlayersResponse(
    val players: List<PlayerDto>
)
