/*
 * Serializable body for creating a staff member; role defaults to null.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateStaffMemberRequest(
    val fullName: String,
    val role: String? = null,
)
