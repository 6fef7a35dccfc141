/*
 * Binds a stat type and a player id to the stat-tap callback as a no-argument action.
 */
package com.evritia.soccer.ui.screens

import com.evritia.soccer.domain.model.StatEventType

internal class StatTapAction(
    private val onStatTap: (StatEventType, String) -> Unit,
    private val statType: StatEventType,
    private val livePlayerId: String,
) : () -> Unit {
    override fun invoke() {
        onStatTap(statType, livePlayerId)
    }
}
