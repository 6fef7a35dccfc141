/*
 * Serializable wrapper whose one required field holds a single game object.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GameResponse(
    val game: GameDto,
)
