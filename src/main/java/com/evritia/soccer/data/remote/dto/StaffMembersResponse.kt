/*
 * Serializable staff list wrapper; an absent field decodes as an empty list.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StaffMembersResponse(
    val staffMembers: List<StaffMemberDto> = emptyList(),
)
