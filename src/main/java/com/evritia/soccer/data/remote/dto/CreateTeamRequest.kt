/*
 * Serializable request body carrying only the name of the team to create.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateTeamRequest(
    val name: String,
)
