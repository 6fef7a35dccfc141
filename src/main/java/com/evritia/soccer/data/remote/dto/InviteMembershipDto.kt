/*
 * Serializable record linking a user id to a team id, with role kept as a plain string.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable data class InviteMembershipDto(
    val userId: String,
    val teamId: String,
    val role: String,
)
