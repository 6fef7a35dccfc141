/*
 * Position assignment; JSON may omit playerId and since, which default to null.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AssignmentDto(
    val positionId: String,
    val playerId: String? = null,
    val since: String? = null,
)
