/*
 * Serializable request body whose only field is a player id, with no default value.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MarkInactivePlayerRequest(
    val playerId: String,
)
