/*
 * Serializable wrapper whose members array decodes into a list of MemberDto entries.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MembersResponse(
    val members: List<MemberDto>,
)
