/*
 * Backs a team admin screen. It loads a team, its TeamSnap sync status, its members and, when
 * connected, staff suggestions into one UiState, and sends edits to the two repositories. load()
 * rebuilds the whole state, and rename and disconnect call it again after success. Sync, the stats
 * toggle and trainer saves patch the current Success data instead. Separate StateFlows expose
 * progress flags and a single pending snackbar request, which the UI clears through
 * snackbarShown().
 */
package com.evritia.soccer.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evritia.soccer.domain.repository.TeamRepository
import com.evritia.soccer.domain.repository.TeamSnapRepository
import com.evritia.soccer.ui.SnackbarRequest
import com.evritia.soccer.ui.UiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TeamAdminViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val teamRepository: TeamRepository,
    private val teamSnapRepository: TeamSnapRepository
) : ViewModel() {

    /**
     * checkNotNull throws at construction if the "teamId" argument is absent, so no later method
     * needs to check it.
     */
    val teamId: String = checkNotNull(savedStateHandle["teamId"])

    private val _state = MutableStateFlow<UiState<TeamAdminData>>(UiState.Loading)
    val state: StateFlow<UiState<TeamAdminData>> = _state.asStateFlow()

    private val _syncing = MutableStateFlow(false)
    val syncing: StateFlow<Boolean> = _syncing.asStateFlow()

    private val _savingTrainer = MutableStateFlow(false)
    val savingTrainer: StateFlow<Boolean> = _savingTrainer.asStateFlow()

    /**
     * Holds at most one pending message, and a new request overwrites one not yet shown; null
     * means nothing to show.
     */
    private val _snackbar = MutableStateFlow<SnackbarRequest?>(null)
    val snackbar: StateFlow<SnackbarRequest?> = _snackbar.asStateFlow()

    init {
        // Surface the TeamSnap connect result passed in via the saved state, if any.
        val status = savedStateHandle.get<String>("tsStatus")
        val message = savedStateHandle.get<String>("tsMessage")
        // Any other status, including null when no connect result was passed, leaves the snackbar
        // empty.
        when (status) {
            "success" -> _snackbar.value = SnackbarRequest("TeamSnap connected.")
            "error" -> _snackbar.value = SnackbarRequest(message ?: "TeamSnap connection failed.")
        }
        load()
    }

    /**
     * Read through the repository on each access, not cached.
     */
    val connectUrl: String
        get() = teamSnapRepository.connectUrl(teamId)

    fun load() {
        viewModelScope.launch {
            // Every call resets to Loading, so a reload after rename or disconnect briefly
            // replaces the data on screen.
            _state.value = UiState.Loading

            // A failure here ends the coroutine with an Error state; return@launch leaves the
            // launch block from inside the fold lambda.
            val team = teamRepository.getTeam(teamId).fold(
                onSuccess = { it },
                onFailure = {
                    _state.value = UiState.Error(it.message ?: "Failed to load team.")
                    return@launch
                }
            )

            val syncStatus = teamSnapRepository.syncStatus(teamId).fold(
                onSuccess = { it },
                onFailure = {
                    _state.value = UiState.Error(it.message ?: "Failed to load TeamSnap status.")
                    return@launch
                }
            )

            // Unlike team and status, a members failure is not fatal: it becomes an empty list and
            // the screen still reaches Success.
            val members = teamRepository.listMembers(teamId).getOrNull() ?: emptyList()

            // Staff is only fetched when TeamSnap is connected.
            val staff = if (syncStatus.connected) {
                teamSnapRepository.fetchStaff(teamId).getOrNull() ?: emptyList()
            } else {
                emptyList()
            }

            _state.value = UiState.Success(
                TeamAdminData(team = team, syncStatus = syncStatus, members = members, staffSuggestions = staff)
            )
        }
    }

    fun syncNow() {
        // Does nothing until the screen has loaded data; the result is merged into the state as it
        // is when the sync ends, so team changes made meanwhile stay.
        val current = (_state.value as? UiState.Success)?.data ?: return
        viewModelScope.launch {
            _syncing.value = true
            teamSnapRepository.sync(teamId)
                .onSuccess { status ->
                    val latest = (_state.value as? UiState.Success)?.data ?: current
                    _state.value = UiState.Success(latest.copy(syncStatus = status))
                    // The call itself succeeded here, but the reported sync failed, so the
                    // status's own error text is shown.
                    if (status.lastSyncStatus == "FAILED") {
                        _snackbar.value = SnackbarRequest(status.lastSyncError ?: "Sync failed.")
                    } else {
                        _snackbar.value = SnackbarRequest("Sync complete.")
                    }
                }
                .onFailure { _snackbar.value = SnackbarRequest(it.message ?: "Sync failed.") }
            // Reached after either the success or the failure branch, so the flag clears in both
            // cases.
            _syncing.value = false
        }
    }

    fun renameTeam(name: String) {
        // Blank names are ignored; the Retry action re-sends the untrimmed original, which is
        // trimmed again.
        if (name.isBlank()) return
        viewModelScope.launch {
            teamRepository.updateTeam(teamId, name = name.trim())
                .onSuccess { load() }
                .onFailure {
                    _snackbar.value = SnackbarRequest(
                        it.message ?: "Couldn't rename the team.",
                        "Retry",
                        { renameTeam(name) }
                    )
                }
        }
    }

    fun setStatsTrackingEnabled(enabled: Boolean) {
        val current = (_state.value as? UiState.Success)?.data ?: return
        // Captured before the change so a failure can restore it. Example: toggling false to true
        // shows true at once; if the update fails, the team goes back to false and Retry calls
        // setStatsTrackingEnabled(true) again.
        val previousTeam = current.team
        // Apply the change right away; it is reverted if the update fails.
        _state.value = UiState.Success(
            current.copy(team = previousTeam.copy(statsTrackingEnabled = enabled))
        )
        viewModelScope.launch {
            // The returned team replaces the optimistic copy on top of the latest data, and the
            // result is dropped if the state has left Success.
            teamRepository.updateTeam(teamId, statsTrackingEnabled = enabled)
                .onSuccess { updatedTeam ->
                    (_state.value as? UiState.Success)?.data?.let { latest ->
                        _state.value = UiState.Success(latest.copy(team = updatedTeam))
                    }
                }
                .onFailure { e ->
                    (_state.value as? UiState.Success)?.data?.let { reverted ->
                        _state.value = UiState.Success(reverted.copy(team = previousTeam))
                        // The snackbar is only raised when the state is still Success.
                        _snackbar.value = SnackbarRequest(
                            e.message ?: "Couldn't update this setting.",
                            "Retry",
                            { setStatsTrackingEnabled(enabled) }
                        )
                    }
                }
        }
    }

    fun disconnect() {
        viewModelScope.launch {
            teamSnapRepository.disconnect(teamId)
                .onSuccess {
                    _snackbar.value = SnackbarRequest("TeamSnap disconnected.")
                    // Reloading re-reads the status, so the connection flag and the staff
                    // suggestions reflect the disconnect.
                    load()
                }
                .onFailure { _snackbar.value = SnackbarRequest(it.message ?: "Failed to disconnect.") }
        }
    }

    fun setTrainerToCoach(coachUserId: String) {
        saveTrainer(coachUserId = coachUserId)
    }

    fun setTrainerManual(name: String, email: String) {
        saveTrainer(name = name, email = email)
    }

    fun clearTrainer() {
        saveTrainer()
    }

    /**
     * The three public trainer methods all end here and differ only in which arguments are
     * non-null; clearTrainer sends all three as null.
     */
    private fun saveTrainer(name: String? = null, email: String? = null, coachUserId: String? = null) {
        // Drops a second save while one is still running.
        if (_savingTrainer.value) return
        viewModelScope.launch {
            _savingTrainer.value = true
            teamRepository.putTrainer(teamId, name, email, coachUserId)
                .onSuccess { updatedTeam ->
                    (_state.value as? UiState.Success)?.data?.let { current ->
                        _state.value = UiState.Success(current.copy(team = updatedTeam))
                    }
                    _snackbar.value = SnackbarRequest("Trainer updated.")
                }
                .onFailure { _snackbar.value = SnackbarRequest(it.message ?: "Couldn't update the trainer.") }
            _savingTrainer.value = false
        }
    }

    /**
     * Clearing the request keeps the same message from being shown again to the flow's collectors.
     */
    fun snackbarShown() {
        _snackbar.value = null
    }
}
