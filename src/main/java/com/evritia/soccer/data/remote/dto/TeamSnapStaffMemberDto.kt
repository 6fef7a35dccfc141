package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Both fields are required; the id is TeamSnap's, not the app's.
 */
@Serializable
data class TeamSnapStaffMemberDto(
    val teamsnapMemberId: String,
    val fullName: String,
)
