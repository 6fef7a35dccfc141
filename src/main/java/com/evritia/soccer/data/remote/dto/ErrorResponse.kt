package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * The backend's error body, {"error": "<message>"}; the message is what the user sees.
 */
@Serializable
data class ErrorResponse(
    val error: String,
)
