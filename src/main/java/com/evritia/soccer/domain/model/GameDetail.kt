/*
 * Bundles a game with its positions, current assignments and inactive player ids.
 */
package com.evritia.soccer.domain.model

data class GameDetail(
    val game: Game,
    val positions: List<Position>,
    val currentAssignments: List<Assignment>,
    val inactivePlayerIds: List<String>,
)
