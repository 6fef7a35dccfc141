/*
 * Holds the access and refresh token pair decoded from a serialized response.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TokenResponseDto(val accessToken: String, val refreshToken: String)
