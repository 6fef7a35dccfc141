/*
 * Runs a live game screen. The game state, goal celebration and snackbar requests come from
 * LiveGameViewModel. Locally the screen keeps the screen-on and touch-lock flags, which dialogs
 * and picker are open, and a clock that ticks once a second. Ending the game is a two-step
 * handshake: the confirm dialog sets endRequested and calls endGame, and an effect navigates to
 * the summary only once the loaded status reads COMPLETED. The same picker either stages a slot
 * before kick-off or makes a substitution during play.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evritia.soccer.domain.model.GameStatus
import com.evritia.soccer.ui.UiState
import com.evritia.soccer.ui.components.BigButton
import com.evritia.soccer.ui.components.ConfirmDialog
import com.evritia.soccer.ui.components.ObserveSnackbar
import com.evritia.soccer.ui.components.PlayerPickerSheet
import com.evritia.soccer.ui.components.UiStateScaffold
import com.evritia.soccer.ui.theme.Dimens
import com.evritia.soccer.ui.viewmodel.LiveGameViewModel
import kotlinx.coroutines.delay

/**
 * One game from kick-off to the final whistle: the pre-game lineup with Start, then the slots (or
 * the simple scoreboard when stats tracking is off), then the final score. Ending the game opens
 * its summary.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LiveGameScreen(
    onNavigateBack: () -> Unit,
    onGameEnded: (String) -> Unit,
    viewModel: LiveGameViewModel = hiltViewModel(),
) {
    // Kept as State objects rather than delegated values because they are passed on as State to
    // TopBarActions and LiveGameDataContent.
    val uiState = viewModel.state.collectAsStateWithLifecycle()
    val goalCelebration = viewModel.goalCelebration.collectAsStateWithLifecycle()
    val snackbarRequest by viewModel.snackbar.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // Starts true, so the display stays on as soon as the screen opens.
    val keepScreenOn = remember { mutableStateOf(true) }
    val touchLocked = remember { mutableStateOf(false) }
    val showMenu = remember { mutableStateOf(false) }
    val showEndConfirm = remember { mutableStateOf(false) }
    val showEditDialog = remember { mutableStateOf(false) }
    // Null means the player picker is closed.
    val pickerTarget = remember { mutableStateOf<PickerTarget?>(null) }
    val sheetState = rememberModalBottomSheetState()
    // Set only when the end-game dialog is confirmed; the effect below uses it so that only an end
    // requested from this screen triggers navigation.
    var endRequested by remember { mutableStateOf(false) }
    // Current time shared by the clocks, updated by the ticking effect below.
    var nowMillis by remember { mutableLongStateOf(System.currentTimeMillis()) }
    val view = LocalView.current

    ObserveSnackbar(
        request = snackbarRequest,
        hostState = snackbarHostState,
        onShown = viewModel::snackbarShown,
    )

    // Runs again whenever the flag changes and applies it to the view. KeepScreenOnDispose(view)
    // is returned as this effect's dispose result, so it runs before each re-run and when the
    // screen leaves composition.
    DisposableEffect(view, keepScreenOn.value) {
        view.keepScreenOn = keepScreenOn.value
        KeepScreenOnDispose(view)
    }

    // Ticks the clocks once a second.
    LaunchedEffect(Unit) {
        // The loop has no exit of its own; it ends when LaunchedEffect cancels it at delay as the
        // screen leaves composition.
        while (true) {
            nowMillis = System.currentTimeMillis()
            delay(1_000)
        }
    }

    // Null unless the state is a success; the title, the picker, the edit dialog and the end check
    // all depend on it.
    val data = (uiState.value as? UiState.Success)?.data

    // Once the end this screen asked for has gone through, the summary takes over.
    LaunchedEffect(endRequested, data?.game?.status) {
        // The flag is reset before navigating, so a later recomposition cannot call onGameEnded a
        // second time. Opening an already COMPLETED game does not navigate, because the flag
        // starts false.
        if (endRequested && data?.game?.status == GameStatus.COMPLETED) {
            endRequested = false
            onGameEnded(viewModel.gameId)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(data?.let { "vs ${it.game.opponentName}" } ?: "Live game") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = TopBarActions(
                    keepScreenOn = keepScreenOn,
                    touchLocked = touchLocked,
                    showMenu = showMenu,
                    viewModel = viewModel,
                    onViewSummary = onGameEnded,
                    uiState = uiState,
                    showEndConfirm = showEndConfirm,
                    showEditDialog = showEditDialog,
                ),
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Box(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .then(
                    if (touchLocked.value) {
                        // Keyed on Unit, so the handler is added when the lock turns on and
                        // removed when it turns off, not restarted in between.
                        Modifier.pointerInput(Unit) { awaitPointerEventScope { consumePointerEvents() } }
                    } else {
                        // An empty Modifier adds nothing when touch is not locked.
                        Modifier
                    },
                ),
        ) {
            UiStateScaffold(state = uiState.value, onRetry = LoadRef(viewModel)) { loaded ->
                Column(Modifier.fillMaxSize()) {
                    // The weight makes the game content take the remaining height, which keeps the
                    // Start button at the bottom.
                    Box(Modifier.weight(1f)) {
                        LiveGameDataContent(viewModel, nowMillis, goalCelebration, pickerTarget)(loaded)
                    }
                    // Start is shown only before kick-off and is disabled while loaded.starting is
                    // set, so it cannot be sent twice.
                    if (loaded.game.status == GameStatus.SCHEDULED) {
                        BigButton(
                            label = "Start game",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(Dimens.screenPadding),
                            enabled = !loaded.starting,
                            onClick = StartGameRef(viewModel),
                        )
                    }
                }
            }
        }
    }

    val target = pickerTarget.value
    // Only a Slot target opens the picker. It offers benchPlayers and allows None.
    if (target is PickerTarget.Slot && data != null) {
        PlayerPickerSheet(
            sheetState = sheetState,
            title = "Who plays ${target.label}?",
            players = data.benchPlayers(),
            allowNone = true,
            onPick = { playerId ->
                pickerTarget.value = null
                // Before kick-off the lineup is only staged; Start sends it.
                if (data.game.status == GameStatus.SCHEDULED) {
                    // Before kick-off the choice is only staged for the chosen position; once play
                    // has started the same pick is a substitution.
                    viewModel.stageAssignment(target.positionId, playerId)
                } else {
                    viewModel.substitute(target.positionId, playerId)
                }
            },
            onDismiss = { pickerTarget.value = null },
        )
    }

    // Confirming closes the dialog, marks the end as requested and calls endGame. Navigation then
    // waits for the status effect above.
    if (showEndConfirm.value) {
        ConfirmDialog(
            title = "End game?",
            message = "The clock stops and the game moves to its summary.",
            confirmText = "End game",
            onConfirm = {
                showEndConfirm.value = false
                endRequested = true
                viewModel.endGame()
            },
            onDismiss = { showEndConfirm.value = false },
        )
    }

    // Needs loaded data; Save closes the dialog and passes all four edited fields to updateGame.
    if (showEditDialog.value && data != null) {
        EditGameDialog(
            game = data.game,
            onSave = { opponentName, gameDate, location, plannedEndTime ->
                showEditDialog.value = false
                viewModel.updateGame(opponentName, gameDate, location, plannedEndTime)
            },
            onDismiss = { showEditDialog.value = false },
        )
    }
}
