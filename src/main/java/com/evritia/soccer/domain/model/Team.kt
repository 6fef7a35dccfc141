/*
 * Describes a team, with stats tracking on unless the caller passes false.
 */
package com.evritia.soccer.domain.model

data class Team(
    val id: String,
    val name: String,
    val seasonLabel: String?,
    val teamsnapConnected: Boolean,
    val trainer: Trainer?,
    val statsTrackingEnabled: Boolean = true
)
