/*
 * Serializable wrapper holding a single invite membership under the membership key.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MembershipResponse(
    val membership: InviteMembershipDto,
)
