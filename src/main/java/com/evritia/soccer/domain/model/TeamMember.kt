/*
 * Holds a member's user id, display name, email and TeamRole.
 */
package com.evritia.soccer.domain.model

data class TeamMember(
    val userId: String,
    val displayName: String,
    val email: String,
    val role: TeamRole
)
