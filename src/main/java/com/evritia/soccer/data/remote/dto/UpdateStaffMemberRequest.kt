/*
 * Serializable request body for editing a staff member; either field may stay null.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateStaffMemberRequest(val fullName: String? = null, val role: String? = null)
