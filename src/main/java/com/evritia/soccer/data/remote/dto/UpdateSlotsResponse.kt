/*
 * Serializable response body carrying the lineup slots returned by a slot update.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateSlotsResponse(val slots: List<LineupSlotDto>)
