/*
 * Pairs a TeamSnap member id with that staff member's full name.
 */
package com.evritia.soccer.domain.model

data class TeamSnapStaffMember(
    val teamsnapMemberId: String,
    val fullName: String
)
