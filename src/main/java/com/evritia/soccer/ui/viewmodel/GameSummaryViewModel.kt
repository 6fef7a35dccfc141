/*
 * Backs the summary screen for one game: it loads the game, its positions, the team's players,
 * per-player stats and the event list into one UI state. It also lets the user add or remove stat
 * events, finalize or reopen the game, and save coach notes. Each action that succeeds calls
 * load() again, so the whole state is re-fetched rather than patched. Each failure puts a message
 * in the single snackbar slot, and its Retry re-runs the same method with the same arguments. The
 * UI must call snackbarShown() once it has shown a message.
 */
package com.evritia.soccer.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evritia.soccer.domain.model.StatEventType
import com.evritia.soccer.domain.repository.EventRepository
import com.evritia.soccer.domain.repository.GameRepository
import com.evritia.soccer.domain.repository.PlayerRepository
import com.evritia.soccer.domain.repository.SummaryRepository
import com.evritia.soccer.ui.SnackbarRequest
import com.evritia.soccer.ui.UiState

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class GameSummaryViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val summaryRepository: SummaryRepository,
    private val gameRepository: GameRepository,
    private val playerRepository: PlayerRepository,
    private val eventRepository: EventRepository,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException during construction if the navigation arguments
     * lack "gameId", so every later method can assume the id is present.
     */
    val gameId: String = checkNotNull(savedStateHandle.get<String>("gameId"))

    private val _state = MutableStateFlow<UiState<GameSummaryUiData>>(UiState.Loading)
    val state: StateFlow<UiState<GameSummaryUiData>> = _state.asStateFlow()

    /**
     * Holds one pending message at a time, so a new request replaces any message that has not yet
     * been shown.
     */
    private val _snackbar = MutableStateFlow<SnackbarRequest?>(null)
    val snackbar: StateFlow<SnackbarRequest?> = _snackbar.asStateFlow()

    // Guards against a quick double-tap starting a second finalize/unfinalize
    // while one is still in flight.
    private val _finalizing = MutableStateFlow(false)
    /**
     * One flag is shared by finalize() and unfinalize(), so while either is running, both return
     * early.
     */
    val finalizing: StateFlow<Boolean> = _finalizing.asStateFlow()

    init {
        // Runs once when the ViewModel is created; after that, only the action methods call load()
        // again.
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Resets to Loading on every call, so the screen also shows loading during the refresh
            // that follows each correction.
            _state.value = UiState.Loading
            val gameResult = gameRepository.getGame(gameId)
            val detail = gameResult.getOrNull()
            if (detail == null) {
                _state.value = UiState.Error(gameResult.exceptionOrNull()?.message ?: "Failed to load the game.")
                return@launch
            }
            val (game, positions) = detail
            // The players are listed by the game's teamId, so this request can only start after
            // the game has loaded.
            val playersResult = playerRepository.listPlayers(game.teamId)
            val summaryResult = summaryRepository.gameSummary(gameId)
            val eventsResult = eventRepository.listEvents(gameId)
            val players = playersResult.getOrNull()
            val summary = summaryResult.getOrNull()
            val events = eventsResult.getOrNull()
            // All three results must succeed. The error text comes from the first failure, checked
            // in the order players, summary, events.
            if (players == null || summary == null || events == null) {
                _state.value = UiState.Error(
                    playersResult.exceptionOrNull()?.message
                        ?: summaryResult.exceptionOrNull()?.message
                        ?: eventsResult.exceptionOrNull()?.message
                        ?: "Failed to load the summary.",
                )
                return@launch
            }
            _state.value = UiState.Success(
                GameSummaryUiData(
                    game = game,
                    positions = positions.sortedBy { it.sortOrder },
                    players = players,
                    perPlayer = summary.sortedByDescending { it.goals + it.assists + it.saves },
                    events = events,
                ),
            )
        }
    }

    fun addCorrection(type: StatEventType, playerId: String) {
        viewModelScope.launch {
            eventRepository.createEvent(gameId, type, playerId)
                .onSuccess { load() }
                .onFailure {
                    // The Retry lambda captures the same type and playerId, so tapping it submits
                    // the identical correction again.
                    _snackbar.value = SnackbarRequest(
                        message = it.message ?: "Couldn't add that correction.",
                        actionLabel = "Retry",
                        onAction = { addCorrection(type, playerId) },
                    )
                }
        }
    }

    fun deleteEvent(eventId: String) {
        viewModelScope.launch {
            eventRepository.deleteEvent(gameId, eventId)
                .onSuccess { load() }
                .onFailure {
                    _snackbar.value = SnackbarRequest(
                        message = it.message ?: "Couldn't remove that event.",
                        actionLabel = "Retry",
                        onAction = { deleteEvent(eventId) },
                    )
                }
        }
    }

    fun finalize() {
        // viewModelScope runs on Dispatchers.Main.immediate, so the coroutine sets the flag before
        // this call returns. A second tap then sees true.
        if (_finalizing.value) return
        viewModelScope.launch {
            _finalizing.value = true
            gameRepository.finalizeGame(gameId)
                .onSuccess { (_, delivery) ->
                    load() // Reflect the now-finalized state.
                    // The recipient addresses are joined with ", " into the confirmation text.
                    _snackbar.value = SnackbarRequest(
                        message = "Finalized. Will be sent to: ${delivery.recipientEmails.joinToString(", ")} " +
                            "(email delivery isn't set up yet).",
                    )
                }
                .onFailure {
                    _snackbar.value = SnackbarRequest(
                        message = it.message ?: "Couldn't finalize this game.",
                        actionLabel = "Retry",
                        onAction = { finalize() },
                    )
                }
            // Cleared after both success and failure. load() starts its own coroutine, so the flag
            // drops before the refresh finishes.
            _finalizing.value = false
        }
    }

    fun unfinalize() {
        if (_finalizing.value) return
        viewModelScope.launch {
            _finalizing.value = true
            gameRepository.unfinalizeGame(gameId)
                .onSuccess {
                    load() // Reflect the now-unfinalized state.
                    _snackbar.value = SnackbarRequest(message = "Reopened for corrections.")
                }
                .onFailure {
                    _snackbar.value = SnackbarRequest(
                        message = it.message ?: "Couldn't reopen this game.",
                        actionLabel = "Retry",
                        onAction = { unfinalize() },
                    )
                }
            _finalizing.value = false
        }
    }

    fun updateCoachNotes(notes: String?) {
        viewModelScope.launch {
            // A null value for notes is passed through to the repository unchanged.
            gameRepository.updateCoachNotes(gameId, notes)
                .onSuccess { load() } // Reflect the saved notes.
                .onFailure {
                    _snackbar.value = SnackbarRequest(
                        message = it.message
                            ?: "Couldn't save notes -- the summary may have already been sent.",
                        actionLabel = "Retry",
                        onAction = { updateCoachNotes(notes) },
                    )
                }
        }
    }

    /** Tells the user that voice input for the coach notes isn't available. */
    fun notifyTranscribeUnavailable() {
        // This message has no action label, unlike the error messages, which offer Retry.
        _snackbar.value = SnackbarRequest(message = "Voice input isn't available right now. You can still type your notes.")
    }

    fun snackbarShown() {
        // Clearing the slot keeps the same message from being shown again when the UI collects the
        // state anew.
        _snackbar.value = null
    }
}
