/*
 * Holds a player's full name and an optional jersey number (default null) for kotlinx
 * serialization.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreatePlayerRequest(
    val fullName: String,
    val jerseyNumber: Int? = null,
)
