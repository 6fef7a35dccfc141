/*
 * Bundles a template id with its positions, roster players and a slot map whose values may be
 * null.
 */
package com.evritia.soccer.ui.viewmodel

import com.evritia.soccer.domain.model.Player
import com.evritia.soccer.domain.model.Position

data class LineupUiData(
    val templateId: String,
    val positions: List<Position>,
    val players: List<Player>,
    val slots: Map<String, String?>
)
