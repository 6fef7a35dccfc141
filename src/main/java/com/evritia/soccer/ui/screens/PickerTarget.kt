package com.evritia.soccer.ui.screens

/** What the live game's player picker is open for. */
internal sealed interface PickerTarget {
    /** Choosing the player for one position slot. */
    data class Slot(val positionId: String, val label: String) : PickerTarget
}
