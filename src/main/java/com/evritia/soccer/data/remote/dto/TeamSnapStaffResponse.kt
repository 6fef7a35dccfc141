package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * The staff key has no default, so a body without it fails decoding.
 */
@Serializable
data class TeamSnapStaffResponse(
    val staff: List<TeamSnapStaffMemberDto>,
)
