/*
 * Shows the team admin screen: it collects the view model's state, syncing, trainer-save and
 * snackbar flows, and renders loading, error or content through UiStateScaffold. The
 * disconnect-confirm flag and the trainer-sheet flag are held here as MutableState objects. They
 * are passed into the content so it can raise them, while the dialog and sheet themselves are
 * drawn at this top level. The trainer sheet keeps a local draft of the choice and sends exactly
 * one view-model action on Save (clear, coach or manual). The caller's callback then closes the
 * sheet.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evritia.soccer.domain.model.TeamMember
import com.evritia.soccer.ui.UiState
import com.evritia.soccer.ui.components.ConfirmDialog
import com.evritia.soccer.ui.components.ObserveSnackbar
import com.evritia.soccer.ui.components.UiStateScaffold
import com.evritia.soccer.ui.theme.Dimens
import com.evritia.soccer.ui.viewmodel.TeamAdminData
import com.evritia.soccer.ui.viewmodel.TeamAdminViewModel

/**
 * Top-level screen composable that wires the view model to the scaffold, the dialog and the
 * trainer sheet, and forwards back and positions navigation to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TeamAdminScreen(
    onNavigateBack: () -> Unit,
    onNavigateToPositions: (String) -> Unit,
    viewModel: TeamAdminViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Kept as a State object rather than delegated with by, so the content receives the holder
    // itself instead of a value read at this level.
    val syncing = viewModel.syncing.collectAsStateWithLifecycle()
    val savingTrainer by viewModel.savingTrainer.collectAsStateWithLifecycle()
    val snackbarRequest by viewModel.snackbar.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // The MutableState holder is kept alongside the delegated var below, so both this screen and
    // the content can read and write the same flag.
    val disconnectConfirmState = remember { mutableStateOf(false) }
    var showDisconnectConfirm by disconnectConfirmState
    val trainerSheetState = remember { mutableStateOf(false) }
    var showTrainerSheet by trainerSheetState
    val context = LocalContext.current

    ObserveSnackbar(
        request = snackbarRequest,
        hostState = snackbarHostState,
        onShown = viewModel::snackbarShown,
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Team Admin") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        UiStateScaffold(state = state, onRetry = viewModel::load, modifier = Modifier.padding(padding)) { data ->
            TeamAdminScreenContent(
                model = viewModel,
                context = context,
                onOpenPositions = onNavigateToPositions,
                syncing = syncing,
                showDisconnectConfirm = disconnectConfirmState,
                showTrainerSheet = trainerSheetState,
            )(data)
        }
    }

    // When the dialog is confirmed, the flag is cleared before disconnect is called, so the dialog
    // leaves on the next recomposition whatever the call does.
    if (showDisconnectConfirm) {
        ConfirmDialog(
            title = "Disconnect TeamSnap?",
            message = "This stops future syncing. Players and games already imported will stay on this team.",
            confirmText = "Disconnect",
            onConfirm = {
                showDisconnectConfirm = false
                viewModel.disconnect()
            },
            onDismiss = { showDisconnectConfirm = false },
        )
    }

    // Data is only non-null while the state is Success, so the sheet cannot open during loading or
    // error even if its flag is set.
    val data = (state as? UiState.Success)?.data
    if (showTrainerSheet && data != null) {
        // Each callback calls the view model first and then clears the flag. Removing the sheet
        // from composition also drops its remembered draft, so the next opening starts again from
        // the saved trainer.
        TrainerConfigSheet(
            data = data,
            saving = savingTrainer,
            onSetCoach = { userId ->
                viewModel.setTrainerToCoach(userId)
                showTrainerSheet = false
            },
            onSetManual = { name, email ->
                viewModel.setTrainerManual(name, email)
                showTrainerSheet = false
            },
            onClear = {
                viewModel.clearTrainer()
                showTrainerSheet = false
            },
            onDismiss = { showTrainerSheet = false },
        )
    }
}

/**
 * The three mutually exclusive choices in the sheet; the chosen one decides which view-model
 * action Save sends.
 */
private enum class TrainerMode { NONE, EXISTING_COACH, MANUAL }

/**
 * Bottom sheet that edits a local draft of the post-game trainer and reports it through one of the
 * callbacks; it writes nothing itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TrainerConfigSheet(
    data: TeamAdminData,
    saving: Boolean,
    onSetCoach: (String) -> Unit,
    onSetManual: (String, String) -> Unit,
    onClear: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Skipping the partially expanded state opens the sheet fully, so the text fields and the Save
    // button are visible at once.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val currentTrainer = data.team.trainer
    // The initial mode is derived once per opening: a trainer with a coachUserId gives
    // EXISTING_COACH, a trainer without one gives MANUAL, and no trainer gives NONE.
    var mode by remember {
        mutableStateOf(
            when {
                currentTrainer?.coachUserId != null -> TrainerMode.EXISTING_COACH
                currentTrainer != null -> TrainerMode.MANUAL
                else -> TrainerMode.NONE
            },
        )
    }
    // Null when there is no trainer or the trainer is manual, which keeps Save disabled in coach
    // mode until a coach is picked.
    var selectedCoachId by remember { mutableStateOf(currentTrainer?.coachUserId) }
    // Manual fields are prefilled only when the current trainer is not one of the coaches.
    var manualName by remember {
        mutableStateOf(currentTrainer?.takeIf { it.coachUserId == null }?.name ?: "")
    }
    var manualEmail by remember {
        mutableStateOf(currentTrainer?.takeIf { it.coachUserId == null }?.email ?: "")
    }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp),
        ) {
            Text("Post-Game Summary Trainer", style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(12.dp))
            // Switching modes keeps the other modes' draft values in state; only the active mode's
            // values are read on Save.
            TrainerModeRow("No trainer", mode == TrainerMode.NONE) { mode = TrainerMode.NONE }
            TrainerModeRow("One of our coaches", mode == TrainerMode.EXISTING_COACH) {
                mode = TrainerMode.EXISTING_COACH
            }
            if (mode == TrainerMode.EXISTING_COACH) {
                CoachPicker(
                    members = data.members,
                    selectedCoachId = selectedCoachId,
                    onSelect = { selectedCoachId = it },
                )
            }
            TrainerModeRow("Someone else", mode == TrainerMode.MANUAL) { mode = TrainerMode.MANUAL }
            if (mode == TrainerMode.MANUAL) {
                Column(Modifier.padding(start = 32.dp, top = 4.dp)) {
                    if (data.staffSuggestions.isNotEmpty()) {
                        Text(
                            "From TeamSnap:",
                            style = MaterialTheme.typography.labelMedium,
                            modifier = Modifier.padding(bottom = 4.dp),
                        )
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Keys must be unique within the list, so each suggestion needs a
                            // distinct teamsnapMemberId.
                            items(data.staffSuggestions, key = { it.teamsnapMemberId }) { suggestion ->
                                AssistChip(
                                    onClick = { manualName = suggestion.fullName },
                                    label = {
                                        Text(suggestion.fullName)
                                    },
                                )
                            }
                        }
                        Spacer(Modifier.height(8.dp))
                    }
                    OutlinedTextField(
                        value = manualName,
                        onValueChange = { manualName = it },
                        label = { Text("Name") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(Modifier.height(8.dp))
                    OutlinedTextField(
                        value = manualEmail,
                        onValueChange = { manualEmail = it },
                        label = { Text("Email") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            // Example: in MANUAL with name "Ann" and a blank email, saveEnabled is false; while
            // saving is true it is false in every mode.
            val saveEnabled = !saving && when (mode) {
                TrainerMode.NONE -> true
                TrainerMode.EXISTING_COACH -> selectedCoachId != null
                TrainerMode.MANUAL -> manualName.isNotBlank() && manualEmail.isNotBlank()
            }
            OutlinedButton(
                onClick = {
                    when (mode) {
                        TrainerMode.NONE -> onClear()
                        // With no coach picked nothing is sent, and because the sheet only closes
                        // inside the callback it stays open.
                        TrainerMode.EXISTING_COACH -> selectedCoachId?.let(onSetCoach)
                        // The blank check is repeated here as well as in saveEnabled, so a click
                        // can never send an empty name or email.
                        TrainerMode.MANUAL -> if (manualName.isNotBlank() && manualEmail.isNotBlank()) {
                            // Values are trimmed only when sent. For example, " Ann " is saved as
                            // "Ann", while the field itself keeps the spaces.
                            onSetManual(manualName.trim(), manualEmail.trim())
                        }
                    }
                },
                enabled = saveEnabled,
                modifier = Modifier.fillMaxWidth().height(Dimens.minTapTarget),
            ) { Text("Save") }
            Spacer(Modifier.height(12.dp))
        }
    }
}

/**
 * One radio choice in the sheet; only the RadioButton carries the click handler, not the label
 * text.
 */
@Composable
private fun TrainerModeRow(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onClick)
        Text(label, style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * Lists every member passed in with a radio button, and the selection is matched by userId.
 */
@Composable
private fun CoachPicker(
    members: List<TeamMember>,
    selectedCoachId: String?,
    onSelect: (String) -> Unit,
) {
    // The start padding indents the list under the "One of our coaches" row.
    Column(Modifier.padding(start = 32.dp, bottom = 4.dp)) {
        members.forEach { member ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // If selectedCoachId matches no listed member, no row shows as selected, yet Save
                // stays enabled because it only checks for non-null.
                RadioButton(selected = selectedCoachId == member.userId, onClick = { onSelect(member.userId) })
                Text("${member.displayName} (${member.email})", style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
