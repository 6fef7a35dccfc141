/*
 * Serializable team-list wrapper; teams has no default, so a missing key fails decoding.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TeamsResponse(
    val teams: List<TeamDto>,
)
