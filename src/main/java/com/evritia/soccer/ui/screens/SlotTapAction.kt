/*
 * Binds a position to the slot-tap callback as a no-argument action.
 */
package com.evritia.soccer.ui.screens

import com.evritia.soccer.domain.model.Position

internal class SlotTapAction(
    private val onSlotTap: (Position) -> Unit,
    private val position: Position,
) : () -> Unit {
    override fun invoke() {
        onSlotTap(position)
    }
}
