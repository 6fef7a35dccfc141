/*
 * Serializable wrapper that nests one required StaffMemberDto under staffMember.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StaffMemberResponse(
    val staffMember: StaffMemberDto,
)
