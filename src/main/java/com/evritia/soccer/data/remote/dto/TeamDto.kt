/*
 * Serializable team record for remote payloads; when optional keys are missing, decoding uses
 * null, teamsnapConnected false and statsTrackingEnabled true, while id and name are required.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TeamDto(
    val id: String,
    val name: String,
    val seasonLabel: String? = null,
    val teamsnapConnected: Boolean = false,
    val trainer: TrainerDto? = null,
    val statsTrackingEnabled: Boolean = true
)
