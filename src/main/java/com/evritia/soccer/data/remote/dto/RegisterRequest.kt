package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * All three fields are required; no format check applies here.
 */
@Serializable
data class RegisterRequest(
    val email: String,
    val password: String,
    val displayName: String,
)
