package com.evritia.soccer.ui.viewmodel

import com.evritia.soccer.domain.model.Team
import com.evritia.soccer.domain.model.TeamMember
import com.evritia.soccer.domain.model.TeamSnapStaffMember
import com.evritia.soccer.domain.model.TeamSnapSyncStatus

/** Team-admin load result: the team, its sync status, members and staff suggestions. */
data class TeamAdminData(
    val team: Team,
    val syncStatus: TeamSnapSyncStatus,
    val members: List<TeamMember> = emptyList(),
    val staffSuggestions: List<TeamSnapStaffMember> = emptyList(),
)
