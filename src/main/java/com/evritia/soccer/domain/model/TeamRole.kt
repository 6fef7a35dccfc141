/*
 * Lists the three roles a TeamMember can carry, including UNKNOWN.
 */
package com.evritia.soccer.domain.model

enum class TeamRole {
    OWNER,
    COACH,
    UNKNOWN
}
