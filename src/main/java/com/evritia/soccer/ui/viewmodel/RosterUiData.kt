package com.evritia.soccer.ui.viewmodel

import com.evritia.soccer.domain.model.Player
import com.evritia.soccer.domain.model.StaffMember

/** Roster screen data: the team's players and staff. */
data class RosterUiData(
    val players: List<Player>,
    val staff: List<StaffMember>,
)
