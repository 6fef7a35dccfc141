/*
 * Links a position id to an optional player id and optional since time.
 */
package com.evritia.soccer.domain.model

data class Assignment(
    val positionId: String,
    val playerId: String?,
    val since: String?,
)
