package com.evritia.soccer.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evritia.soccer.domain.model.Game
import com.evritia.soccer.domain.model.GameStatus
import com.evritia.soccer.domain.repository.GameRepository
import com.evritia.soccer.ui.SnackbarRequest
import com.evritia.soccer.ui.UiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Backs the game list: lists one team's games, partitioned upcoming (oldest first — the
 * next game is at the top) then past (newest first), and creates/deletes games.
 */
@HiltViewModel
class GameListViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val gameRepository: GameRepository,
) : ViewModel() {

    /** The team this list is for. */
    val teamId: String = checkNotNull(savedStateHandle["teamId"])

    private val _state = MutableStateFlow<UiState<List<Game>>>(UiState.Loading)
    val state: StateFlow<UiState<List<Game>>> = _state.asStateFlow()

    /**
     * Pending retry offer, set when a create/delete fails. Cleared again by [snackbarShown].
     */
    private val _snackbar = MutableStateFlow<SnackbarRequest?>(null)
    val snackbar: StateFlow<SnackbarRequest?> = _snackbar.asStateFlow()

    init {
        // Loading starts at construction, so the screen never has to call load() for the first
        // fetch.
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Loading replaces any earlier list or error, so the list blanks during each refetch
            // after a create or delete.
            _state.value = UiState.Loading
            gameRepository.listGames(teamId)
                .onSuccess { all ->
                    val (upcoming, past) = all.partition { it.status != GameStatus.COMPLETED }
                    _state.value = UiState.Success(
                        upcoming.sortedBy { it.gameDate } +          // next game first
                            past.sortedByDescending { it.gameDate }, // most recent past first
                    )
                }
                .onFailure { _state.value = UiState.Error(it.message ?: "Failed to load games.") }
        }
    }

    /**
     * Does nothing if the opponent or date is blank. On success, refetch so the list shows the new
     * game. [onCreated] gets it for any follow-up.
     */
    fun createGame(
        opponentName: String,
        gameDateIso: String,
        location: String?,
        plannedEndTimeIso: String? = null,
        onCreated: (Game) -> Unit,
    ) {
        // Blank input returns silently, with no repository call and no snackbar.
        if (opponentName.isBlank() || gameDateIso.isBlank()) return
        viewModelScope.launch {
            gameRepository.createGame(
                teamId = teamId,
                opponentName = opponentName.trim(),
                gameDate = gameDateIso,
                location = location?.trim()?.ifBlank { null },
                plannedEndTime = plannedEndTimeIso,
            ).onSuccess { game ->
                load()
                // load() only launches the refetch, so the new game may not be in state yet when
                // onCreated runs.
                onCreated(game)
            }.onFailure {
                // Retry passes the untrimmed inputs, so they go through the blank check and
                // trimming again.
                _snackbar.value = SnackbarRequest(
                    message = it.message ?: "Couldn't create the game.",
                    actionLabel = "Retry",
                    onAction = { createGame(opponentName, gameDateIso, location, plannedEndTimeIso, onCreated) },
                )
            }
        }
    }

    fun deleteGame(gameId: String) {
        viewModelScope.launch {
            gameRepository.deleteGame(gameId)
                .onSuccess { load() }
                .onFailure {
                    // A newer failure replaces any pending offer; only the latest retry is kept
                    // until snackbarShown clears it.
                    _snackbar.value = SnackbarRequest(
                        message = it.message ?: "Couldn't delete the game.",
                        actionLabel = "Retry",
                        onAction = { deleteGame(gameId) },
                    )
                }
        }
    }

    /** The screen has shown the snackbar — clear it so a later identical failure re-emits. */
    fun snackbarShown() {
        _snackbar.value = null
    }
}
