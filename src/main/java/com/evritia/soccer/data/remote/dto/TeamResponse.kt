/*
 * Wraps one required team object, so decoding throws if the team key is absent.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TeamResponse(
    val team: TeamDto
)
