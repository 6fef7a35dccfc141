/*
 * Holds one staff entry: an id, a full name and an optional role.
 */
package com.evritia.soccer.domain.model

data class StaffMember(
    val id: String,
    val fullName: String,
    val role: String?
)
