/*
 * Serializable pair of game and player ids, both required non-null strings.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable data class InactivePlayerResponse(val gameId: String, val playerId: String)
