/*
 * Serializable body for creating a position; relevantStatTypes may be omitted, defaulting to null.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreatePositionRequest(
    val key: String,
    val label: String,
    val sortOrder: Int,
    val isGoalie: Boolean,
    val relevantStatTypes: List<String>? = null,
)
