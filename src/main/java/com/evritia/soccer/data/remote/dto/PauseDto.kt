/*
 * Serializable pause interval whose endedAt defaults to null when absent.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PauseDto(
    val startedAt: String,
    val endedAt: String? = null,
)
