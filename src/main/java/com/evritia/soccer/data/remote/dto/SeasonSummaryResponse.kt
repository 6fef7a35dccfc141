package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Season Summary — stat totals broken down by position and by stat.
 *
 * Both maps are keyed by name:
 *   - totalsByPosition: position name → totals
 *   - totalsByStat:     stat name → totals
 */
@Serializable
data class SeasonSummaryResponse(
    val totalsByPosition: Map<String, Long> = emptyMap(),
    val totalsByStat: Map<String, Int> = emptyMap(),
)
