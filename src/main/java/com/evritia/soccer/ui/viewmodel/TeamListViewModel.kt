/*
 * Drives the team list: it loads teams on creation, creates teams and reloads after a success, and
 * logs out. Failed creates publish a snackbar request whose Retry action calls createTeam again
 * with the same name.
 */
package com.evritia.soccer.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evritia.soccer.domain.model.Team
import com.evritia.soccer.domain.repository.AuthRepository
import com.evritia.soccer.domain.repository.TeamRepository
import com.evritia.soccer.ui.SnackbarRequest
import com.evritia.soccer.ui.UiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Loads the user's teams, creates new ones and handles the log-out action. */
@HiltViewModel
class TeamListViewModel @Inject constructor(
    private val teamRepository: TeamRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<UiState<List<Team>>>(UiState.Loading)
    val state: StateFlow<UiState<List<Team>>> = _state.asStateFlow()

    private val _snackbar = MutableStateFlow<SnackbarRequest?>(null)
    val snackbar: StateFlow<SnackbarRequest?> = _snackbar.asStateFlow()

    /**
     * Set before the create coroutine starts and cleared once its result, success or failure, has
     * been handled.
     */
    private var creating = false

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            _state.value = UiState.Loading
            teamRepository.listTeams()
                .onSuccess { _state.value = UiState.Success(it) }
                .onFailure { _state.value = UiState.Error(it.message ?: "Failed to load teams.") }
        }
    }

    /** Creates a team and refreshes the list. The creating guard ignores
     *  calls while a create is still in flight. */
    fun createTeam(name: String) {
        // Blank names are dropped silently, with no error shown.
        if (name.isBlank() || creating) return
        creating = true
        viewModelScope.launch {
            // Only the trimmed name is sent; Retry passes the untrimmed original, which is trimmed
            // again here.
            teamRepository.createTeam(name.trim())
                .onSuccess { load() }
                .onFailure {
                    _snackbar.value = SnackbarRequest(
                        message = it.message ?: "Couldn't create the team.",
                        actionLabel = "Retry",
                        onAction = { createTeam(name) },
                    )
                }
            // load() launches its own coroutine, so a new create can start while the refreshed
            // list is still loading.
            creating = false
        }
    }

    fun logout(onLoggedOut: () -> Unit) {
        viewModelScope.launch {
            authRepository.logout()
            // Runs only after logout returns, and only if the scope has not been cancelled by
            // then.
            onLoggedOut()
        }
    }

    /**
     * Clearing the request keeps the StateFlow from replaying the same snackbar to a new
     * collector.
     */
    fun snackbarShown() { _snackbar.value = null }
}
