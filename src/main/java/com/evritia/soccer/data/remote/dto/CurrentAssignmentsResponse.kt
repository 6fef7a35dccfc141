/*
 * Serializable response whose single assignments field holds a list of AssignmentDto entries.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CurrentAssignmentsResponse(
    val assignments: List<AssignmentDto>,
)
