/*
 * Serializable request body carrying optional position attributes to update.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so any subset may be set.
 */
@Serializable
data class UpdatePositionRequest(
    val key: String? = null,
    val label: String? = null,
    val sortOrder: Int? = null,
    val isGoalie: Boolean? = null,
    val relevantStatTypes: List<String>? = null,
)
