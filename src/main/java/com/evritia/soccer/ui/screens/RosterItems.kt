/*
 * Supplies the rows and section headers the roster list is built from: active players, staff and
 * removed players. The rows own no state; they write into MutableState holders passed in by the
 * screen (the player or staff member being edited, whether a section is expanded, whether the
 * add-staff dialog is open), and RosterScreen reacts by opening dialogs or showing sections.
 * Changes to data go straight to RosterViewModel. Each item gets the whole list and an index and
 * reads its own entry, so the index must lie within that list.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.PersonRemove
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evritia.soccer.domain.model.Player
import com.evritia.soccer.domain.model.StaffMember
import com.evritia.soccer.ui.viewmodel.RosterUiData
import com.evritia.soccer.ui.viewmodel.RosterViewModel

/** Tapping the row opens the edit dialog; the trailing icon removes the player from the active roster. */
@Composable
internal fun ActivePlayerItem(
    activePlayers: List<Player>,
    viewModel: RosterViewModel,
    editingPlayer: MutableState<Player?>,
    index: Int,
) {
    // Throws if index is outside activePlayers, so the caller must take the index from this same
    // list.
    val player = activePlayers[index]
    Card(modifier = Modifier.fillMaxWidth()) {
        // Setting editingPlayer makes RosterScreen open the edit dialog for this player; a player
        // with no jersey number shows a dash.
        ListItem(
            modifier = Modifier.clickable { editingPlayer.value = player },
            leadingContent = { Text(player.jerseyNumber?.let { "#$it" } ?: "—") },
            headlineContent = { Text(player.fullName) },
            trailingContent = {
                IconButton(onClick = { viewModel.deactivatePlayer(player.id) }) {
                    Icon(Icons.Default.PersonRemove, contentDescription = "Remove")
                }
            },
        )
    }
}

/** Tapping the title expands or collapses the staff list; the + opens the add-staff dialog. */
@Composable
internal fun StaffToggleHeader(
    showStaff: MutableState<Boolean>,
    data: RosterUiData,
    showAddStaffDialog: MutableState<Boolean>,
) {
    // The count in the title comes from data.staff, so it updates with each new RosterUiData.
    ToggleHeader(showStaff, "Staff & Management (${data.staff.size})") {
        IconButton(onClick = { showAddStaffDialog.value = true }) {
            Icon(Icons.Default.Add, contentDescription = "Add staff")
        }
    }
}

@Composable
internal fun StaffItem(
    staff: List<StaffMember>,
    viewModel: RosterViewModel,
    editingStaff: MutableState<StaffMember?>,
    index: Int,
) {
    // Reads its entry by index, like the player rows, with the same bounds rule.
    val member = staff[index]
    Card(modifier = Modifier.fillMaxWidth()) {
        // A null role gives no supporting line at all rather than an empty one; a non-null role
        // lets the edit dialog open pre-filled through editingStaff.
        ListItem(
            modifier = Modifier.clickable { editingStaff.value = member },
            headlineContent = { Text(member.fullName) },
            supportingContent = if (member.role != null) { { Text(member.role) } } else null,
            trailingContent = {
                IconButton(onClick = { viewModel.deleteStaff(member.id) }) {
                    Icon(Icons.Default.Delete, contentDescription = "Delete")
                }
            },
        )
    }
}

@Composable
internal fun RemovedToggleHeader(
    showRemoved: MutableState<Boolean>,
    removedPlayers: List<Player>,
) {
    // Removed players have no header action, so the default empty action is used.
    ToggleHeader(showRemoved, "Removed Players (${removedPlayers.size})")
}

/** A section title that expands or collapses its section when tapped, with an optional trailing action. */
@Composable
private fun ToggleHeader(
    expanded: MutableState<Boolean>,
    title: String,
    action: @Composable () -> Unit = {},
) {
    // The whole row is the tap target; each tap flips the shared flag that the screen reads to
    // show or hide the section.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { expanded.value = !expanded.value }
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The chevron has no description because the title text next to it carries the meaning.
        Icon(
            if (expanded.value) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
            contentDescription = null,
        )
        Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
        action()
    }
}

/**
 * Removed players stay editable through the same editingPlayer holder as active ones, and
 * Reactivate hands them back through the view model; the name is drawn in onSurfaceVariant to set
 * them apart.
 */
@Composable
internal fun RemovedPlayerItem(
    removedPlayers: List<Player>,
    viewModel: RosterViewModel,
    editingPlayer: MutableState<Player?>,
    index: Int,
) {
    val player = removedPlayers[index]
    Card(modifier = Modifier.fillMaxWidth()) {
        ListItem(
            modifier = Modifier.clickable { editingPlayer.value = player },
            leadingContent = { Text(player.jerseyNumber?.let { "#$it" } ?: "—") },
            headlineContent = { Text(player.fullName, color = MaterialTheme.colorScheme.onSurfaceVariant) },
            trailingContent = {
                TextButton(onClick = { viewModel.reactivatePlayer(player.id) }) { Text("Reactivate") }
            },
        )
    }
}
