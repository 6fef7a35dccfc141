/*
 * Serializable wrapper holding exactly one required PlayerDto under the player key.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PlayerResponse(
    val player: PlayerDto,
)
