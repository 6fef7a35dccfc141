/*
 * Holds season totals: Long counts keyed by position, Int counts keyed by stat.
 */
package com.evritia.soccer.domain.model

data class SeasonSummary(
    val totalsByPosition: Map<String, Long>,
    val totalsByStat: Map<String, Int>
)
