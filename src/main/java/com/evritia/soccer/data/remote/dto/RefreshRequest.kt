package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Carries only the refresh token that is spent on this request.
 */
@Serializable
data class RefreshRequest(val refreshToken: String)
