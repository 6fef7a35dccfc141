/*
 * Serializable response body whose only field is a list of stat event DTOs.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StatEventsResponse(
    val events: List<StatEventDto>,
)
