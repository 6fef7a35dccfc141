/*
 * Serializable wrapper whose single required assignment field holds one nested assignment history
 * record.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AssignmentResponse(
    val assignment: AssignmentHistoryDto,
)
