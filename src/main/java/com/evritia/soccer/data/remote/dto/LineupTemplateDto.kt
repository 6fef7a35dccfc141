/*
 * Serializable id-and-name pair for a lineup template, nested in both template response wrappers.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LineupTemplateDto(
    val id: String,
    val name: String,
)
