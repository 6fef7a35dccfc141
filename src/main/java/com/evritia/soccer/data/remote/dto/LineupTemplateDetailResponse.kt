/*
 * Serializable response pairing one lineup template with its ordered list of slot entries.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LineupTemplateDetailResponse(
    val template: LineupTemplateDto,
    val slots: List<LineupSlotDto>,
)
