/*
 * Request body pairing a team string with an integer score delta.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AdjustScoreRequest(
    val team: String,
    val delta: Int,
)
