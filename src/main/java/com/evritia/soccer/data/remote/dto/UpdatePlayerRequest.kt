package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Partial update of a roster player. Every field is nullable and defaults to null.
 */
@Serializable
data class UpdatePlayerRequest(
    val fullName: String? = null,
    val jerseyNumber: Int? = null,
    val active: Boolean? = null,
)
