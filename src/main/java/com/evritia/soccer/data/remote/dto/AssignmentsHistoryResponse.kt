/*
 * Serializable wrapper that holds the list of assignment history entries under the key
 * assignments.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AssignmentsHistoryResponse(
    val assignments: List<AssignmentHistoryDto>,
)
