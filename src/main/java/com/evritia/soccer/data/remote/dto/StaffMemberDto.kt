/*
 * Serializable staff record whose role defaults to null when absent.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StaffMemberDto(
    val id: String,
    val fullName: String,
    val role: String? = null,
)
