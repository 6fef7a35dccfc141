/*
 * Serializable request body naming a stat event type, with optional player and occurrence time.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateStatEventRequest(
    val eventType: String,
    val playerId: String? = null,
    val occurredAt: String? = null,
)
