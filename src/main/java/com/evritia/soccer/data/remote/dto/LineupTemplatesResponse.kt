package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Without a default, a payload lacking the templates key fails to decode.
 */
@Serializable
data class LineupTemplatesResponse(
    val templates: List<LineupTemplateDto>,
)
