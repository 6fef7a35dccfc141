package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Names the refresh token the server should revoke.
 */
@Serializable
data class LogoutRequest(val refreshToken: String)
