/*
 * Serializable request body wrapping a list of lineup slot entries.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateSlotsRequest(val slots: List<LineupSlotDto>)
