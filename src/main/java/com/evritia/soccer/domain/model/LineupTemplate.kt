package com.evritia.soccer.domain.model

/** A named lineup of a team; its slots are loaded separately. */
data class LineupTemplate(
    val id: String,
    val name: String,
)
