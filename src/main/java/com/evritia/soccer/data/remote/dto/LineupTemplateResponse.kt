/*
 * Serializable wrapper around a single template, without the slot list that the detail response
 * also carries.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LineupTemplateResponse(
    val template: LineupTemplateDto,
)
