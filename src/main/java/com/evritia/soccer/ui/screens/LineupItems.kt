/*
 * Helpers for a lineup screen. LineupItem draws one position with the player in its slot, and a
 * tap stores that position's id in a shared MutableState. The two suspend functions each hide the
 * bottom sheet and then clear that same state.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.evritia.soccer.domain.model.Position
import com.evritia.soccer.ui.viewmodel.LineupUiData

/** One position row with its assigned player; tapping it opens the player picker for it. */
@Composable
internal fun LineupItem(
    positions: List<Position>,
    data: LineupUiData,
    pickerPositionId: MutableState<String?>,
    index: Int,
) {
    val position = positions[index]
    // The slot holds a player id, which is then looked up in the player list. A missing slot or an
    // id with no matching player both end up as null and show "Unassigned".
    val player = data.slots[position.id]?.let { playerId -> data.players.firstOrNull { it.id == playerId } }
    Card(modifier = Modifier.fillMaxWidth()) {
        // The supporting text reads "#7 Name" when the player has a jersey number, or just the
        // name when it does not.
        ListItem(
            modifier = Modifier.clickable { pickerPositionId.value = position.id },
            headlineContent = { Text(position.label) },
            supportingContent = {
                Text(player?.let { p -> p.jerseyNumber?.let { "#$it ${p.fullName}" } ?: p.fullName } ?: "Unassigned")
            },
        )
    }
}

/**
 * hide() suspends until the sheet has finished hiding, and only then is the picked position
 * cleared.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun onPlayerPicked(sheetState: SheetState, pickerPositionId: MutableState<String?>) {
    sheetState.hide()
    pickerPositionId.value = null
}

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun onPickerDismissed(sheetState: SheetState, pickerPositionId: MutableState<String?>) {
    // Same order as above: the sheet is hidden first, then the position is cleared.
    sheetState.hide()
    pickerPositionId.value = null
}
