/*
 * Lists a team's games from GameListViewModel, with a button to create a game and a delete button
 * on each row. The screen collects the view model's UiState and snackbar request, while the open
 * dialogs are local remembered state. Each dialog closes before the view model call starts, so a
 * failure is reported only through the snackbar. Creation turns the typed date and time into ISO
 * values with the GameFormatting helpers, and deletion asks for confirmation first.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evritia.soccer.domain.model.Game
import com.evritia.soccer.ui.components.ConfirmDialog
import com.evritia.soccer.ui.components.FormDialog
import com.evritia.soccer.ui.components.ObserveSnackbar
import com.evritia.soccer.ui.components.UiStateScaffold
import com.evritia.soccer.ui.theme.Dimens
import com.evritia.soccer.ui.viewmodel.GameListViewModel

/**
 * A row tap passes the whole Game to onNavigateToCompletedGame whatever its status, so the caller
 * chooses the destination.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GameListScreen(
    onNavigateBack: () -> Unit,
    onNavigateToCompletedGame: (Game) -> Unit,
    viewModel: GameListViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED and picks up
    // the latest value on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbarRequest by viewModel.snackbar.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    var showCreate by remember { mutableStateOf(false) }
    // The game waiting for confirmation. A non-null value shows the dialog below, and both of its
    // buttons set this back to null.
    var pendingDelete by remember { mutableStateOf<Game?>(null) }

    // ObserveSnackbar shows the current request on this host and reports back through
    // snackbarShown.
    ObserveSnackbar(
        request = snackbarRequest,
        hostState = snackbarHostState,
        onShown = viewModel::snackbarShown,
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Games") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { showCreate = true },
                icon = { Icon(Icons.Filled.Add, contentDescription = null) },
                text = { Text("New game") },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        UiStateScaffold(state = state, onRetry = viewModel::load, modifier = Modifier.padding(padding)) { games ->
            if (games.isEmpty()) {
                // An empty list gets a message instead of an empty LazyColumn.
                Text(
                    text = "No games yet.",
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.padding(Dimens.screenPadding),
                )
            } else {
                // The view model's order: upcoming games first, then past ones.
                LazyColumn(Modifier.fillMaxSize()) {
                    // Rows are keyed by game id. The supporting line drops a null location, so it
                    // reads "<date> · Scheduled" or "<date> · Live · <location>".
                    items(games, key = { it.id }) { game ->
                        ListItem(
                            headlineContent = { Text(game.opponentName) },
                            supportingContent = {
                                Text(
                                    listOfNotNull(isoDatePart(game.gameDate), statusLabel(game.status), game.location)
                                        .joinToString(" · "),
                                )
                            },
                            trailingContent = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // The score is shown for every status, including scheduled
                                    // games.
                                    Text("${game.goalsFor} - ${game.goalsAgainst}")
                                    // The button only marks the game. The delete runs after the
                                    // confirm dialog.
                                    IconButton(onClick = { pendingDelete = game }) {
                                        Icon(Icons.Filled.Delete, contentDescription = "Delete game vs ${game.opponentName}")
                                    }
                                }
                            },
                            modifier = Modifier.clickable { onNavigateToCompletedGame(game) },
                        )
                    }
                }
            }
        }
    }

    // The dialog is composed only while showCreate is true, so its remembered fields start blank
    // each time it opens.
    if (showCreate) {
        // A date typed as YYYY-MM-DD is sent with T00:00:00Z appended. An end time of 18:30 on
        // that date becomes <date>T18:30:00Z, and a blank end time sends null.
        CreateGameDialog(
            onCreate = { opponent, date, location, endTime ->
                showCreate = false
                viewModel.createGame(
                    opponentName = opponent,
                    gameDateIso = gameDateIso(date),
                    location = location,
                    plannedEndTimeIso = plannedEndTimeIso(date, endTime),
                    onCreated = {},
                )
            },
            onDismiss = { showCreate = false },
        )
    }

    // Confirm clears pendingDelete before calling deleteGame, so the dialog closes whatever the
    // result.
    pendingDelete?.let { game ->
        ConfirmDialog(
            title = "Delete game?",
            message = "The game against ${game.opponentName} and everything recorded in it will be deleted.",
            confirmText = "Delete",
            onConfirm = {
                pendingDelete = null
                viewModel.deleteGame(game.id)
            },
            onDismiss = { pendingDelete = null },
        )
    }
}

/**
 * Holds four text fields and hands their raw text to onCreate. Trimming and ISO conversion happen
 * in the caller.
 */
@Composable
private fun CreateGameDialog(
    onCreate: (opponent: String, date: String, location: String, endTime: String) -> Unit,
    onDismiss: () -> Unit,
) {
    var opponent by remember { mutableStateOf("") }
    var date by remember { mutableStateOf("") }
    var location by remember { mutableStateOf("") }
    var endTime by remember { mutableStateOf("") }
    FormDialog("Create game", "Create", onConfirm = { onCreate(opponent, date, location, endTime) }, onDismiss = onDismiss) {
        GameFields(opponent, { opponent = it }, date, { date = it }, location, { location = it }, endTime, { endTime = it })
    }
}
