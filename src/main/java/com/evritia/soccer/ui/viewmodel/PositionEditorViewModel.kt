/*
 * Loads a team's positions from the repository into a state flow, sorted by sortOrder, and turns
 * user edits into repository calls. Each add, save, delete or reorder that succeeds calls load
 * again, so the list shown is always re-read rather than patched locally. A failure sets a
 * snackbar request, which offers a retry that re-runs the same call with the same arguments. The
 * screen reads state and snackbar, and calls snackbarShown once a snackbar has been displayed.
 */
package com.evritia.soccer.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evritia.soccer.domain.model.Position
import com.evritia.soccer.domain.model.StatEventType
import com.evritia.soccer.domain.repository.PositionRepository
import com.evritia.soccer.ui.SnackbarRequest
import com.evritia.soccer.ui.UiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** CRUD over a team's positions. */
@HiltViewModel
class PositionEditorViewModel
    @Inject
    constructor(
        savedStateHandle: SavedStateHandle,
        private val positionRepository: PositionRepository,
    ) : ViewModel() {
        // Read from the saved state arguments; if the key is absent, checkNotNull throws
        // IllegalStateException and the ViewModel cannot be created.
        val teamId: String = checkNotNull(savedStateHandle["teamId"])

        // Starts as Loading and changes only inside load, so every other method sees the list from
        // the latest successful load.
        private val _state = MutableStateFlow<UiState<List<Position>>>(UiState.Loading)
        val state: StateFlow<UiState<List<Position>>> = _state.asStateFlow()

        // Holds at most one pending snackbar; null means nothing to show, and a new request
        // replaces any unshown one.
        private val _snackbar = MutableStateFlow<SnackbarRequest?>(null)
        val snackbar: StateFlow<SnackbarRequest?> = _snackbar.asStateFlow()

        // Loading at creation lets the screen observe state without asking for data first.
        init {
            load()
        }

        fun load() {
            viewModelScope.launch {
                // Each reload goes back to Loading, so the list drops out of Success until the
                // repository answers.
                _state.value = UiState.Loading
                positionRepository
                    .listPositions(teamId)
                    .onSuccess { positions -> _state.value = UiState.Success(positions.sortedBy { it.sortOrder }) }
                    .onFailure { t -> _state.value = UiState.Error(t.message ?: "Failed to load positions.") }
            }
        }

        fun addPosition(
            key: String,
            label: String,
        ) {
            if (key.isBlank() || label.isBlank()) return
            // Needs a loaded list to pick the next sortOrder; while Loading or Error the call is
            // silently dropped.
            val current = (_state.value as? UiState.Success)?.data ?: return
            // Sort orders 0, 1 and 4 give 5; an empty list gives -1 + 1 = 0.
            val nextSortOrder = (current.maxOfOrNull { it.sortOrder } ?: -1) + 1
            viewModelScope.launch {
                positionRepository
                    .createPosition(teamId, key.trim(), label.trim(), nextSortOrder, false)
                    .onSuccess { load() }
                    .onFailure { t -> retrySnackbar(t.message) { addPosition(key, label) } }
            }
        }

        fun savePosition(
            positionId: String,
            label: String,
            isGoalie: Boolean,
            relevantStatTypes: Set<StatEventType>,
        ) {
            // Unlike addPosition, this does not wait for a loaded list; only a blank label is
            // refused.
            if (label.isBlank()) return
            viewModelScope.launch {
                positionRepository
                    .updatePosition(teamId, positionId, label = label.trim(), isGoalie = isGoalie, relevantStatTypes = relevantStatTypes.toList())
                    .onSuccess { load() }
                    .onFailure { t -> retrySnackbar(t.message) { savePosition(positionId, label, isGoalie, relevantStatTypes) } }
            }
        }

        fun deletePosition(positionId: String) {
            viewModelScope.launch {
                positionRepository
                    .deletePosition(teamId, positionId)
                    .onSuccess { load() }
                    .onFailure { t -> retrySnackbar(t.message) { deletePosition(positionId) } }
            }
        }

        /** Reorder swaps sortOrder with the adjacent position via two repository updates. */
        fun moveUp(positionId: String) {
            swapWithNeighbor(positionId, offset = -1)
        }

        fun moveDown(positionId: String) {
            swapWithNeighbor(positionId, offset = +1)
        }

        private fun swapWithNeighbor(
            positionId: String,
            offset: Int,
        ) {
            // Indexes into the list sorted by load, so the neighbour is the adjacent row on
            // screen.
            val positions = (_state.value as? UiState.Success)?.data ?: return
            val index = positions.indexOfFirst { it.id == positionId }
            val neighborIndex = index + offset
            // Moving the first row up gives neighborIndex -1, and an unknown id gives index -1;
            // both return without a call.
            if (index < 0 || neighborIndex !in positions.indices) return
            val position = positions[index]
            val neighbor = positions[neighborIndex]
            viewModelScope.launch {
                // The two updates are separate calls: the second runs only if the first succeeded,
                // and a failed second puts the first back, so no partial result leaves both
                // positions with the same sortOrder.
                val first = positionRepository.updatePosition(teamId, position.id, sortOrder = neighbor.sortOrder)
                val second =
                    if (first.isFailure) first else positionRepository.updatePosition(teamId, neighbor.id, sortOrder = position.sortOrder)
                if (first.isSuccess && second.isFailure) {
                    // Puts back the sortOrder captured before launch.
                    positionRepository.updatePosition(teamId, position.id, sortOrder = position.sortOrder)
                }
                if (first.isSuccess && second.isSuccess) {
                    load()
                } else {
                    // Report the first failure's message, then reload to show the actual stored order.
                    retrySnackbarNoRetry(
                        first.exceptionOrNull()?.message ?: second.exceptionOrNull()?.message
                            ?: "Couldn't reorder positions.",
                    )
                    // Reloading after a failure shows whatever order the repository actually
                    // holds.
                    load()
                }
            }
        }

        private fun retrySnackbar(
            message: String?,
            retry: () -> Unit,
        ) {
            // The retry lambda captures the failed call's arguments, so the Retry action repeats
            // that exact call.
            _snackbar.value =
                SnackbarRequest(message = message ?: "That didn't go through.", actionLabel = "Retry", onAction = retry)
        }

        private fun retrySnackbarNoRetry(message: String) {
            // No action label, so reorder failures offer no retry.
            _snackbar.value = SnackbarRequest(message = message)
        }

        fun snackbarShown() {
            // Clearing stops the same request being shown again when the screen collects the flow
            // again.
            _snackbar.value = null
        }
    }
