/*
 * Wraps one stat event under a required "event" key.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StatEventResponse(
    val event: StatEventDto,
)
