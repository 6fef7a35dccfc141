/*
 * Serializable request body for editing a team; each field defaults to null when unset.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateTeamRequest(val name: String? = null, val statsTrackingEnabled: Boolean? = null)
