/*
 * Renders the roster screen from one RosterUiData snapshot as a single lazy list. The list holds a
 * heading and the active players, a divider, a collapsible staff section, and a collapsible
 * removed-players section. When there are no players and no staff, a hint text replaces the list.
 * The caller owns the editing and dialog state holders, and this class passes them with the view
 * model to each row composable, so a row and the caller see the same values. The two section
 * toggles are kept locally.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evritia.soccer.domain.model.Player
import com.evritia.soccer.domain.model.StaffMember
import com.evritia.soccer.ui.theme.Dimens
import com.evritia.soccer.ui.viewmodel.RosterUiData
import com.evritia.soccer.ui.viewmodel.RosterViewModel

/**
 * Rows receive these MutableState holders directly, so writing to one (for example, setting
 * editingPlayer) is visible to the caller without a callback.
 */
internal class RosterScreenContent(
    private val viewModel: RosterViewModel,
    private val editingPlayer: MutableState<Player?>,
    private val showAddStaffDialog: MutableState<Boolean>,
    private val editingStaff: MutableState<StaffMember?>,
) {
    @Composable
    operator fun invoke(data: RosterUiData) {
        // Both lists are rebuilt on each recomposition. Every player goes into exactly one of
        // them, depending on the active flag.
        val activePlayers = data.players.filter { it.active }
        val removedPlayers = data.players.filter { !it.active }
        // The toggles are remembered without keys, so they survive recompositions for as long as
        // this call stays in composition. Both start collapsed.
        val showStaff = remember { mutableStateOf(false) }
        val showRemoved = remember { mutableStateOf(false) }

        // The hint shows only when all three collections are empty. For example, zero active
        // players and one removed player still produce the list, with an empty active section and
        // the removed header.
        if (activePlayers.isEmpty() && removedPlayers.isEmpty() && data.staff.isEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "No players yet. Tap + to add your roster.",
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(Dimens.screenPadding),
                verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
            ) {
                // --- Active Players (always shown) ---
                item {
                    Text(
                        "Active Players",
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.padding(vertical = 8.dp),
                    )
                }

                // LazyColumn keys must be unique across the whole list. Active and removed rows
                // both use the raw player id, which works because each player is in only one of
                // the two lists.
                items(activePlayers.size, key = { activePlayers[it].id }) { index ->
                    ActivePlayerItem(
                        activePlayers = activePlayers,
                        viewModel = viewModel,
                        editingPlayer = editingPlayer,
                        index = index
                    )
                }

                // --- Staff & Management ---
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                    HorizontalDivider()
                    Spacer(modifier = Modifier.height(8.dp))
                }

                // The staff header is always emitted, even with no staff, so the section can be
                // expanded and staff added from it.
                item {
                    StaffToggleHeader(
                        showStaff = showStaff,
                        data = data,
                        showAddStaffDialog = showAddStaffDialog
                    )
                }

                // Staff rows or the placeholder are emitted only while the toggle is on.
                // Collapsing removes them from the list entirely instead of hiding them.
                if (showStaff.value) {
                    if (data.staff.isEmpty()) {
                        item {
                            Card(
                                modifier = Modifier.fillMaxWidth(),
                                elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
                            ) {
                                Text(
                                    text = "No staff added yet.",
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    modifier = Modifier.padding(16.dp),
                                )
                            }
                        }
                    } else {
                        // The "staff-" prefix keeps staff keys apart from the player-id keys used
                        // in the same LazyColumn.
                        items(data.staff.size, key = { "staff-${data.staff[it].id}" }) { index ->
                            StaffItem(
                                staff = data.staff,
                                viewModel = viewModel,
                                editingStaff = editingStaff,
                                index = index
                            )
                        }
                    }
                }

                // --- Removed Players ---
                if (removedPlayers.isNotEmpty()) {
                    // The removed header exists only when there is at least one inactive player,
                    // so this section never shows up empty.
                    item {
                        RemovedToggleHeader(
                            showRemoved = showRemoved,
                            removedPlayers = removedPlayers
                        )
                    }

                    if (showRemoved.value) {
                        // Removed rows get the same view model and editingPlayer holder as active
                        // rows, so editing works the same way from either section.
                        items(removedPlayers.size, key = { removedPlayers[it].id }) { index ->
                            RemovedPlayerItem(
                                removedPlayers = removedPlayers,
                                viewModel = viewModel,
                                editingPlayer = editingPlayer,
                                index = index
                            )
                        }
                    }
                }
            }
        }
    }
}
