/*
 * Loads one team, chosen by the id in the saved state, and publishes it as a loading, success or
 * error state. Loading starts on creation and can be repeated by calling load again, for example
 * after an error.
 */
package com.evritia.soccer.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evritia.soccer.domain.model.Team
import com.evritia.soccer.domain.repository.TeamRepository
import com.evritia.soccer.ui.UiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Loads a single team's details. */
@HiltViewModel
class TeamHomeViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val teamRepository: TeamRepository,
) : ViewModel() {

    /**
     * checkNotNull throws if the argument is missing, so construction fails at once rather than
     * querying with a null id.
     */
    val teamId: String = checkNotNull(savedStateHandle["teamId"])

    private val _state = MutableStateFlow<UiState<Team>>(UiState.Loading)
    val state: StateFlow<UiState<Team>> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Reset first so that a repeated load after an error shows progress again.
            _state.value = UiState.Loading
            teamRepository.getTeam(teamId)
                .onSuccess { _state.value = UiState.Success(it) }
                .onFailure { _state.value = UiState.Error(it.message ?: "Failed to load team.") }
        }
    }
}
