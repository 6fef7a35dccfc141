package com.evritia.soccer.domain.model

/** A team roster member. */
data class Player(
    val id: String,
    val fullName: String,
    val jerseyNumber: Int?,
    val active: Boolean,
)
