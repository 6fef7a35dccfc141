/*
 * Lists a team's positions and lets the user add, edit, reorder and delete them. Every change is a
 * call to PositionEditorViewModel, and the list redraws from its state. Which dialog is open is
 * kept in local state: a flag for adding and the selected position for editing or deleting. Each
 * dialog's fields live only while that dialog is composed, so they start fresh each time it opens.
 * ToggleRow makes a whole row toggle a switch or checkbox for the goalie flag and the stat types.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evritia.soccer.domain.model.Position
import com.evritia.soccer.domain.model.StatEventType
import com.evritia.soccer.ui.components.ConfirmDialog
import com.evritia.soccer.ui.components.FormDialog
import com.evritia.soccer.ui.components.ObserveSnackbar
import com.evritia.soccer.ui.components.UiStateScaffold
import com.evritia.soccer.ui.theme.Dimens
import com.evritia.soccer.ui.viewmodel.PositionEditorViewModel

/**
 * Entry point for the positions route; the view model comes from Hilt unless a caller passes one
 * in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PositionEditorScreen(
    onNavigateBack: () -> Unit,
    viewModel: PositionEditorViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbarRequest by viewModel.snackbar.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // Add dialog flag; the edit and delete dialogs instead show whenever their position is
    // non-null.
    var showAddDialog by remember { mutableStateOf(false) }
    var editingPosition by remember { mutableStateOf<Position?>(null) }
    var deletingPosition by remember { mutableStateOf<Position?>(null) }

    ObserveSnackbar(
        request = snackbarRequest,
        hostState = snackbarHostState,
        onShown = viewModel::snackbarShown,
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Positions") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = { showAddDialog = true }) {
                        Icon(Icons.Default.Add, contentDescription = "Add position")
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        UiStateScaffold(state = state, onRetry = viewModel::load, modifier = Modifier.padding(padding)) { positions ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(Dimens.screenPadding),
                verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
            ) {
                // Keyed by position id, so each row keeps its identity when the list is reordered.
                itemsIndexed(positions, key = { _, position -> position.id }) { _, position ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Only the text column opens the editor, so a tap on a label never lands on an icon.
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .clickable { editingPosition = position }
                                    .padding(16.dp),
                            ) {
                                Text(position.label, style = MaterialTheme.typography.bodyLarge)
                                // The subtitle is the position key, with "· Goalie" added for
                                // goalie positions.
                                Text(
                                    if (position.isGoalie) "${position.key} · Goalie" else position.key,
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                            // Reordering goes through the view model by position id, and the list
                            // redraws from the new state.
                            IconButton(onClick = { viewModel.moveUp(position.id) }) {
                                Icon(Icons.Default.ArrowUpward, contentDescription = "Move up")
                            }
                            IconButton(onClick = { viewModel.moveDown(position.id) }) {
                                Icon(Icons.Default.ArrowDownward, contentDescription = "Move down")
                            }
                            // Delete only opens the confirm dialog; nothing is removed until it is
                            // confirmed.
                            IconButton(onClick = { deletingPosition = position }) {
                                Icon(Icons.Default.Delete, contentDescription = "Delete")
                            }
                        }
                    }
                }
            }
        }
    }

    if (showAddDialog) {
        // Remembered inside the if block, so both fields leave composition with the dialog and
        // open empty next time.
        var key by remember { mutableStateOf("") }
        var label by remember { mutableStateOf("") }
        FormDialog(
            title = "Add position",
            confirmText = "Save",
            onConfirm = {
                viewModel.addPosition(key, label)
                showAddDialog = false
            },
            onDismiss = { showAddDialog = false },
        ) {
            OutlinedTextField(value = key, onValueChange = { key = it }, label = { Text("Key") }, singleLine = true)
            OutlinedTextField(value = label, onValueChange = { label = it }, label = { Text("Label") }, singleLine = true)
        }
    }

    editingPosition?.let { position ->
        var label by remember { mutableStateOf(position.label) }
        // Seeded from the selected position when the dialog opens; Save sends the edited copies to
        // savePosition by the position's id.
        var isGoalie by remember { mutableStateOf(position.isGoalie) }
        // Copied into a set so that toggling can add or remove a type without duplicates.
        var statTypes by remember { mutableStateOf(position.relevantStatTypes.toSet()) }
        FormDialog(
            title = "Edit position",
            confirmText = "Save",
            onConfirm = {
                viewModel.savePosition(position.id, label, isGoalie, statTypes)
                editingPosition = null
            },
            onDismiss = { editingPosition = null },
        ) {
            // The column scrolls because it holds one row for each stat type.
            Column(Modifier.verticalScroll(rememberScrollState())) {
                OutlinedTextField(value = label, onValueChange = { label = it }, label = { Text("Label") }, singleLine = true)
                ToggleRow("Goalie", isGoalie, isSwitch = true) { isGoalie = it }
                Text("Stat buttons", modifier = Modifier.padding(top = 8.dp))
                // Every stat type gets a checkbox labelled with its enum name. Checking adds the
                // type to the set and unchecking removes it.
                StatEventType.entries.forEach { type ->
                    ToggleRow(type.name, type in statTypes) { checked ->
                        statTypes = if (checked) statTypes + type else statTypes - type
                    }
                }
            }
        }
    }

    // Confirming deletes by id and closes the dialog; dismissing only closes it.
    deletingPosition?.let { position ->
        ConfirmDialog(
            title = "Delete position?",
            message = "Delete ${position.label}?",
            confirmText = "Delete",
            onConfirm = {
                viewModel.deletePosition(position.id)
                deletingPosition = null
            },
            onDismiss = { deletingPosition = null },
        )
    }
}

/** The whole row toggles, so tapping the text works as well as tapping the control. */
@Composable
private fun ToggleRow(text: String, checked: Boolean, isSwitch: Boolean = false, onChange: (Boolean) -> Unit) {
    // The whole row toggles, with the accessibility role set to Switch or Checkbox to match the
    // control it shows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(value = checked, role = if (isSwitch) Role.Switch else Role.Checkbox, onValueChange = onChange)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, modifier = Modifier.weight(1f))
        // onCheckedChange is null, so the control only shows the value and the row above handles
        // every tap.
        if (isSwitch) Switch(checked = checked, onCheckedChange = null) else Checkbox(checked = checked, onCheckedChange = null)
    }
}
