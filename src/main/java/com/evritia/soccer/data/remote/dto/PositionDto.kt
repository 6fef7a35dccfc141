/*
 * Serializable position record from remote payloads; a missing relevantStatTypes field decodes as
 * an empty list.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PositionDto(
    val id: String,
    val key: String,
    val label: String,
    val sortOrder: Int,
    val isGoalie: Boolean,
    val relevantStatTypes: List<String> = emptyList(),
)
