/*
 * Shows one game after play: the score, each player's time per position and non-zero stat counts,
 * and the coach notes, with a button to finalize or reopen the game. The loaded state, the
 * finalizing flag and snackbar requests all come from GameSummaryViewModel, and every edit is sent
 * back to it as a call. The only state the screen keeps itself is which player's correction sheet
 * is open. A card's Correct button sets it, and the sheet's dismiss or Done clears it. The sheet
 * is drawn outside the Scaffold and only while the loaded data still allows corrections.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evritia.soccer.domain.model.GameStatus
import com.evritia.soccer.domain.model.PlayerGameSummary
import com.evritia.soccer.domain.model.StatEventType
import com.evritia.soccer.ui.UiState
import com.evritia.soccer.ui.components.ObserveSnackbar
import com.evritia.soccer.ui.components.UiStateScaffold
import com.evritia.soccer.ui.theme.Dimens
import com.evritia.soccer.ui.viewmodel.GameSummaryUiData
import com.evritia.soccer.ui.viewmodel.GameSummaryViewModel
import com.evritia.soccer.ui.viewmodel.label

/**
 * Entry point for the summary route; the view model comes from Hilt unless a caller passes one in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GameSummaryScreen(
    onNavigateBack: () -> Unit,
    viewModel: GameSummaryViewModel = hiltViewModel(),
) {
    // Collected with the lifecycle, so these three flows stop being read while the screen is in
    // the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val finalizing by viewModel.finalizing.collectAsStateWithLifecycle()
    val snackbarRequest by viewModel.snackbar.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // Null means no correction sheet is shown; otherwise it holds the id of the player being
    // corrected.
    var correctingPlayerId by remember { mutableStateOf<String?>(null) }
    val sheetState = rememberModalBottomSheetState()

    // Hands the view model's current request to the snackbar host and reports back through
    // snackbarShown once it has been shown.
    ObserveSnackbar(
        request = snackbarRequest,
        hostState = snackbarHostState,
        onShown = viewModel::snackbarShown,
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Game summary") },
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
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(Dimens.screenPadding),
                verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
            ) {
                Text("vs ${data.game.opponentName}", style = MaterialTheme.typography.titleLarge)
                Text("${data.game.goalsFor} - ${data.game.goalsAgainst}", style = MaterialTheme.typography.headlineMedium)
                // A finalized game shows "Finalized" whatever its status; otherwise the status
                // goes through statusLabel.
                Text(if (data.isFinalized) "Finalized" else statusLabel(data.game.status))

                // With an empty list the forEach below draws no cards, so this line is all that
                // appears in their place.
                if (data.perPlayer.isEmpty()) {
                    Text("No player time or stats recorded.")
                }
                data.perPlayer.forEach { summary ->
                    PlayerSummaryCard(
                        data = data,
                        summary = summary,
                        onCorrect = { correctingPlayerId = summary.playerId },
                    )
                }

                CoachNotes(
                    data = data,
                    onSave = viewModel::updateCoachNotes,
                    onMic = viewModel::notifyTranscribeUnavailable,
                )

                // Finalized gets Reopen, a non-finalized COMPLETED game gets Finalize, and any
                // other status gets no button. Both are disabled while finalizing is true, so a
                // second tap cannot fire a second request.
                if (data.isFinalized) {
                    OutlinedButton(onClick = viewModel::unfinalize, enabled = !finalizing) { Text("Reopen") }
                } else if (data.game.status == GameStatus.COMPLETED) {
                    Button(onClick = viewModel::finalize, enabled = !finalizing) { Text("Finalize") }
                }
            }
        }
    }

    // The sheet needs loaded data, so it is not drawn during loading or on error.
    val data = (state as? UiState.Success)?.data
    // Copied into a local val because a delegated var cannot be smart cast to non-null inside the
    // check below.
    val playerId = correctingPlayerId
    // canCorrect is checked again here, so the sheet disappears if corrections stop being allowed.
    // correctingPlayerId is not cleared in that case, so the sheet comes back if both conditions
    // hold again.
    if (playerId != null && data != null && data.canCorrect()) {
        ModalBottomSheet(
            onDismissRequest = { correctingPlayerId = null },
            sheetState = sheetState,
        ) {
            // onAdd binds the sheet's player id to the chosen type, while onRemove is passed the
            // id of the event to delete.
            CorrectionSheetContent(
                data = data,
                playerId = playerId,
                onAdd = { type -> viewModel.addCorrection(type, playerId) },
                onRemove = viewModel::deleteEvent,
                onDone = { correctingPlayerId = null },
            )
        }
    }
}

/**
 * One card per player: name, time per position and the stat counts that are above zero.
 */
@Composable
private fun PlayerSummaryCard(
    data: GameSummaryUiData,
    summary: PlayerGameSummary,
    onCorrect: () -> Unit,
) {
    val name = data.playerName(summary.playerId)
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(name, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                // The button's semantics carry the player's name, so screen readers can tell one
                // card's Correct button from another's.
                if (data.canCorrect()) {
                    TextButton(
                        onClick = onCorrect,
                        modifier = Modifier.semantics { contentDescription = "Correct $name" },
                    ) { Text("Correct") }
                }
            }
            summary.positions.forEach { time ->
                Text("${data.positionLabel(time.positionId)}: ${formatClock(time.seconds * 1000)}")
            }
            // Pairs of label and count, with zeros dropped. For example, goals 2, shots 3 and all
            // others 0 leave two pairs.
            val counts = listOf(
                "Goals" to summary.goals,
                "Assists" to summary.assists,
                "Saves" to summary.saves,
                "Goals against" to summary.goalsAgainstAsGoalie,
                "Tackles" to summary.tackles,
                "Turnovers" to summary.turnovers,
                "Shots" to summary.shots,
                "Interceptions" to summary.interceptions,
            ).filter { it.second > 0 }
            if (counts.isNotEmpty()) {
                // Pairs are joined with two spaces, so the example above reads "Goals: 2  Shots:
                // 3"; when every count is zero, nothing is shown.
                Text(counts.joinToString("  ") { "${it.first}: ${it.second}" })
            }
        }
    }
}

/**
 * The sheet body has one row per stat type. Each row shows how many events this player has of that
 * type, with buttons to remove one or add one.
 */
@Composable
private fun CorrectionSheetContent(
    data: GameSummaryUiData,
    playerId: String,
    onAdd: (StatEventType) -> Unit,
    onRemove: (String) -> Unit,
    onDone: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(Dimens.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
    ) {
        Text("Corrections for ${data.playerName(playerId)}", style = MaterialTheme.typography.titleMedium)
        // Types are listed in the order given by StatEventTypeOrdering, not in the enum's
        // declaration order.
        StatEventType.entries.sortedWith(StatEventTypeOrdering()).forEach { type ->
            val events = data.eventsFor(playerId, type)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(type.label(), modifier = Modifier.weight(1f))
                // Removing takes the most recent of this player's events of the type.
                IconButton(onClick = { onRemove(events.last().id) }, enabled = events.isNotEmpty()) {
                    Icon(Icons.Filled.Remove, contentDescription = "Remove ${type.label()}")
                }
                // The count is the number of this player's events of the type, so it goes up or
                // down by one with each add or remove once the data reloads.
                Text(events.size.toString())
                // Adding is always enabled, unlike removing, which needs at least one event.
                IconButton(onClick = { onAdd(type) }) {
                    Icon(Icons.Filled.Add, contentDescription = "Add ${type.label()}")
                }
            }
        }
        // Done only clears the open player through onDone; every correction has already been sent
        // as it was made.
        Button(onClick = onDone, modifier = Modifier.fillMaxWidth()) { Text("Done") }
    }
}

/**
 * Coach notes field with a dictate button and a Save button. Typing stays local until Save passes
 * the text to onSave.
 */
@Composable
private fun CoachNotes(
    data: GameSummaryUiData,
    onSave: (String?) -> Unit,
    onMic: () -> Unit,
) {
    // When notes are not editable, the field and the mic button are disabled and Save is not
    // shown.
    val editable = data.canEditNotes()
    // Keyed on the stored notes, so the draft resets whenever they change, for example after a
    // save reloads the game, and unsaved typing is replaced. Null notes start as an empty string.
    var notes by remember(data.game.coachNotes) { mutableStateOf(data.game.coachNotes.orEmpty()) }
    Text("Coach notes", style = MaterialTheme.typography.titleMedium)
    OutlinedTextField(
        value = notes,
        onValueChange = { notes = it },
        label = { Text("Notes") },
        enabled = editable,
        modifier = Modifier.fillMaxWidth(),
        trailingIcon = {
            IconButton(onClick = onMic, enabled = editable) {
                Icon(Icons.Filled.Mic, contentDescription = "Dictate notes")
            }
        },
    )
    if (editable) {
        // Blank text is sent as null, so saving "   " clears the notes instead of storing spaces.
        OutlinedButton(onClick = { onSave(notes.ifBlank { null }) }) { Text("Save notes") }
    }
}
