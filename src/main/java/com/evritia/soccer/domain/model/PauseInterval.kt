package com.evritia.soccer.domain.model

/** A game pause. [endedAt] is null while the clock is still paused. */
data class PauseInterval(
    val startedAt: String,
    val endedAt: String?,
)
