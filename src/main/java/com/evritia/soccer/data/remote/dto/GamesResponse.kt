/*
 * Serializable wrapper that decodes a response's games field into GameDto items.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable data class GamesResponse(val games: List<GameDto>)
