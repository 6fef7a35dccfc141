/*
 * Serializable wrapper that nests a single UserDto under the property named user.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UserResponseDto(
    val user: UserDto
)
