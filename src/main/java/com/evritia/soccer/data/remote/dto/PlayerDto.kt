/*
 * Serializable player record; when decoding, a missing jerseyNumber becomes null and a missing
 * active becomes true.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PlayerDto(
    val id: String,
    val fullName: String,
    val jerseyNumber: Int? = null,
    val active: Boolean = true,
)
