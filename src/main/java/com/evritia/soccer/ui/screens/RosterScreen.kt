/*
 * Loads roster data from RosterViewModel, shows it through UiStateScaffold with a retry, and
 * places add and edit dialogs for players and staff on top. Dialog visibility is held in four
 * pieces of state here: the list content receives three of them and opens dialogs by writing to
 * them, and this composable reads each one after the Scaffold to show its dialog. Saving calls the
 * matching view-model method and then clears the state that opened the dialog; dismissing only
 * clears it. Snackbar requests from the view model are shown through ObserveSnackbar.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evritia.soccer.domain.model.Player
import com.evritia.soccer.domain.model.StaffMember
import com.evritia.soccer.ui.components.FormDialog
import com.evritia.soccer.ui.components.ObserveSnackbar
import com.evritia.soccer.ui.components.UiStateScaffold
import com.evritia.soccer.ui.viewmodel.RosterViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RosterScreen(
    onNavigateBack: () -> Unit,
    viewModel: RosterViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbarRequest by viewModel.snackbar.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // Only the add-player flag is a plain delegated var, since it is set only from the top bar
    // here; the other three are MutableState objects so they can be handed to the list content.
    var showAddPlayerDialog by remember { mutableStateOf(false) }
    val editingPlayer = remember { mutableStateOf<Player?>(null) }
    val showAddStaffDialog = remember { mutableStateOf(false) }
    val editingStaff = remember { mutableStateOf<StaffMember?>(null) }
    // Built once per view model, holding the same state objects, so the rows and the dialogs below
    // read and write the same values across recompositions.
    val content = remember(viewModel) {
        RosterScreenContent(viewModel, editingPlayer, showAddStaffDialog, editingStaff)
    }

    // snackbarShown is passed as the callback to run once a request has been displayed.
    ObserveSnackbar(
        request = snackbarRequest,
        hostState = snackbarHostState,
        onShown = viewModel::snackbarShown,
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Roster") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = { showAddPlayerDialog = true }) {
                        Icon(Icons.Default.Add, contentDescription = "Add player")
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        UiStateScaffold(state = state, onRetry = viewModel::load, modifier = Modifier.padding(padding)) { data ->
            content(data)
        }
    }

    // Dialogs are composed after the Scaffold so they sit above it; each one appears only while
    // its state is set.
    if (showAddPlayerDialog) {
        PlayerDialog(
            title = "Add player",
            player = null,
            onSave = { name, number ->
                viewModel.addPlayer(name, number)
                showAddPlayerDialog = false
            },
            onDismiss = { showAddPlayerDialog = false },
        )
    }
    // A non-null editingPlayer opens the edit dialog; saving or dismissing sets it back to null,
    // which closes it.
    editingPlayer.value?.let { player ->
        PlayerDialog(
            title = "Edit player",
            player = player,
            onSave = { name, number ->
                viewModel.updatePlayer(player.id, name, number)
                editingPlayer.value = null
            },
            onDismiss = { editingPlayer.value = null },
        )
    }
    if (showAddStaffDialog.value) {
        StaffDialog(
            title = "Add staff",
            staff = null,
            onSave = { name, role ->
                viewModel.addStaff(name, role)
                showAddStaffDialog.value = false
            },
            onDismiss = { showAddStaffDialog.value = false },
        )
    }
    editingStaff.value?.let { member ->
        StaffDialog(
            title = "Edit staff",
            staff = member,
            onSave = { name, role ->
                viewModel.updateStaff(member.id, name, role)
                editingStaff.value = null
            },
            onDismiss = { editingStaff.value = null },
        )
    }
}

/** A jersey number that is not a whole number is saved as no number. */
@Composable
private fun PlayerDialog(
    title: String,
    player: Player?,
    onSave: (String, Int?) -> Unit,
    onDismiss: () -> Unit,
) {
    // Fields start from the given player, or empty for a new one; remember has no key, so they are
    // read only when the dialog first appears.
    var name by remember { mutableStateOf(player?.fullName ?: "") }
    var number by remember { mutableStateOf(player?.jerseyNumber?.toString() ?: "") }
    // The jersey text is trimmed before parsing: " 7 " saves 7, while "" or "7a" saves null. The
    // name is passed exactly as typed.
    FormDialog(title, "Save", onConfirm = { onSave(name, number.trim().toIntOrNull()) }, onDismiss = onDismiss) {
        OutlinedTextField(
            value = name,
            onValueChange = { name = it },
            label = { Text("Name") },
            singleLine = true,
        )
        OutlinedTextField(
            value = number,
            onValueChange = { number = it },
            label = { Text("Jersey number") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
    }
}

/**
 * Same form as PlayerDialog, for a staff member's name and role.
 */
@Composable
private fun StaffDialog(
    title: String,
    staff: StaffMember?,
    onSave: (String, String?) -> Unit,
    onDismiss: () -> Unit,
) {
    var name by remember { mutableStateOf(staff?.fullName ?: "") }
    var role by remember { mutableStateOf(staff?.role ?: "") }
    // The role reaches onSave as the typed string, so an empty field arrives as an empty string
    // rather than null.
    FormDialog(title, "Save", onConfirm = { onSave(name, role) }, onDismiss = onDismiss) {
        OutlinedTextField(
            value = name,
            onValueChange = { name = it },
            label = { Text("Name") },
            singleLine = true,
        )
        OutlinedTextField(
            value = role,
            onValueChange = { role = it },
            label = { Text("Role") },
            singleLine = true,
        )
    }
}
