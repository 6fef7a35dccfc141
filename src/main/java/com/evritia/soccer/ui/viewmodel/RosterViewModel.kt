/*
 * Loads one team's players and staff, sorts them, and exposes the result as a state flow. It also
 * sends create, update and delete requests to the two repositories. After any successful change it
 * calls load again, so the whole roster is fetched anew rather than patched in place. When a
 * change fails, it posts a snackbar request whose action reruns the same call with the same
 * arguments. Every repository call uses the team id read from the saved state handle. The screen
 * must call snackbarShown once it has shown a request, which puts the flow back to null.
 */
package com.evritia.soccer.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evritia.soccer.domain.model.Player
import com.evritia.soccer.domain.repository.PlayerRepository
import com.evritia.soccer.domain.repository.StaffRepository
import com.evritia.soccer.ui.SnackbarRequest
import com.evritia.soccer.ui.UiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Holds the team's roster: its players plus its staff. */
@HiltViewModel
class RosterViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val playerRepository: PlayerRepository,
    private val staffRepository: StaffRepository,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException during construction if the handle holds no
     * "teamId" entry, so the view model cannot exist without one.
     */
    val teamId: String = checkNotNull(savedStateHandle["teamId"])

    private val _state = MutableStateFlow<UiState<RosterUiData>>(UiState.Loading)
    val state: StateFlow<UiState<RosterUiData>> = _state.asStateFlow()

    private val _snackbar = MutableStateFlow<SnackbarRequest?>(null)
    val snackbar: StateFlow<SnackbarRequest?> = _snackbar.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Loading is set again on every refresh, so the screen shows loading after each
            // successful change too.
            _state.value = UiState.Loading
            // Players and staff are fetched one after the other, not in parallel.
            val playersResult = playerRepository.listPlayers(teamId)
            val staffResult = staffRepository.listStaff(teamId)
            val players = playersResult.getOrNull()
            // Only a failure to load players turns the state into Error. A staff failure just
            // leaves the staff list empty.
            if (players == null) {
                _state.value = UiState.Error(playersResult.exceptionOrNull()?.message ?: "Failed to load roster.")
                return@launch
            }
            // Active players sort first. Within each group, jerseys go in ascending order, e.g. 3
            // before 10, and players without a number count as Int.MAX_VALUE, so they fall last
            // and are ordered by name.
            _state.value = UiState.Success(
                RosterUiData(
                    players = players.sortedWith(
                        compareByDescending<Player> { it.active }
                            .thenBy { it.jerseyNumber ?: Int.MAX_VALUE }
                            .thenBy { it.fullName },
                    ),
                    staff = staffResult.getOrNull()?.sortedBy { it.fullName }.orEmpty(),
                ),
            )
        }
    }

    fun addPlayer(fullName: String, jerseyNumber: Int?) {
        // A blank name returns silently with no snackbar. The retry lambda captures the untrimmed
        // arguments, which are trimmed again when it reruns.
        if (fullName.isBlank()) return
        viewModelScope.launch {
            playerRepository.createPlayer(teamId, fullName.trim(), jerseyNumber)
                .fold(onSuccess = { load() }, onFailure = { retrySnackbar(it.message) { addPlayer(fullName, jerseyNumber) } })
        }
    }

    fun updatePlayer(playerId: String, fullName: String, jerseyNumber: Int?) {
        if (fullName.isBlank()) return
        viewModelScope.launch {
            playerRepository.updatePlayer(teamId, playerId, fullName = fullName.trim(), jerseyNumber = jerseyNumber)
                .fold(onSuccess = { load() }, onFailure = { retrySnackbar(it.message) { updatePlayer(playerId, fullName, jerseyNumber) } })
        }
    }

    fun deactivatePlayer(playerId: String) {
        viewModelScope.launch {
            // This calls the repository's delete, whereas reactivatePlayer below sets active back
            // to true through updatePlayer.
            playerRepository.deletePlayer(teamId, playerId)
                .fold(onSuccess = { load() }, onFailure = { retrySnackbar(it.message) { deactivatePlayer(playerId) } })
        }
    }

    fun reactivatePlayer(playerId: String) {
        viewModelScope.launch {
            playerRepository.updatePlayer(teamId, playerId, active = true)
                .fold(onSuccess = { load() }, onFailure = { retrySnackbar(it.message) { reactivatePlayer(playerId) } })
        }
    }

    fun addStaff(fullName: String, role: String?) {
        if (fullName.isBlank()) return
        viewModelScope.launch {
            // A role that is blank after trimming is sent as null.
            staffRepository.createStaff(teamId, fullName.trim(), role?.trim()?.takeIf { it.isNotBlank() })
                .fold(onSuccess = { load() }, onFailure = { retrySnackbar(it.message) { addStaff(fullName, role) } })
        }
    }

    fun updateStaff(staffMemberId: String, fullName: String, role: String?) {
        if (fullName.isBlank()) return
        viewModelScope.launch {
            staffRepository.updateStaff(teamId, staffMemberId, fullName = fullName.trim(), role = role?.trim()?.takeIf { it.isNotBlank() })
                .fold(onSuccess = { load() }, onFailure = { retrySnackbar(it.message) { updateStaff(staffMemberId, fullName, role) } })
        }
    }

    fun deleteStaff(staffMemberId: String) {
        viewModelScope.launch {
            staffRepository.deleteStaff(teamId, staffMemberId)
                .fold(onSuccess = { load() }, onFailure = { retrySnackbar(it.message) { deleteStaff(staffMemberId) } })
        }
    }

    /**
     * Each failure overwrites any pending request, so only the latest one survives. A null
     * exception message falls back to a generic text.
     */
    private fun retrySnackbar(message: String?, retry: () -> Unit) {
        _snackbar.value = SnackbarRequest(
            message = message ?: "That didn't go through.",
            actionLabel = "Retry",
            onAction = retry,
        )
    }

    /**
     * Without this call the same request would stay in the flow and could be shown again.
     */
    fun snackbarShown() {
        _snackbar.value = null
    }
}
