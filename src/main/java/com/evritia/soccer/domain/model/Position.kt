package com.evritia.soccer.domain.model

/** A field position as the app displays it. */
data class Position(
    val id: String,
    val key: String,
    val label: String,
    val sortOrder: Int,
    val isGoalie: Boolean,
    /** Stat types relevant at this position; empty by default. */
    val relevantStatTypes: List<StatEventType> = emptyList(),
)
