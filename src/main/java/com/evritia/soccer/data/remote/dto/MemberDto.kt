/*
 * Serializable record of one member with four string fields that have no defaults, so a missing
 * key fails decoding.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MemberDto(
    val userId: String,
    val displayName: String,
    val email: String,
    val role: String,
)
