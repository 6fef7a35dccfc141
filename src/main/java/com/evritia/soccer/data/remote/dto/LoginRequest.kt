package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys of the login body.
 */
@Serializable
data class LoginRequest(
    val email: String,
    val password: String,
)
