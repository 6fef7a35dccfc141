package com.evritia.soccer.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evritia.soccer.domain.model.LineupSlot
import com.evritia.soccer.domain.repository.LineupTemplateRepository
import com.evritia.soccer.domain.repository.PlayerRepository
import com.evritia.soccer.domain.repository.PositionRepository
import com.evritia.soccer.ui.SnackbarRequest
import com.evritia.soccer.ui.UiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val DEFAULT_TEMPLATE_NAME = "Default"

/**
 * Drives the lineup editor: loads the team's positions, active roster and the
 * team's Default lineup template, and assigns players to positions.
 *
 * The Default template is found or created on load.
 *
 * Assignment is optimistic: the slot changes instantly; the write rolls back
 * and offers a retry on failure.
 */
@HiltViewModel
class LineupTemplateViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val positionRepository: PositionRepository,
    private val playerRepository: PlayerRepository,
    private val lineupTemplateRepository: LineupTemplateRepository,
) : ViewModel() {

    /**
     * Throws at construction if the navigation argument is absent.
     */
    val teamId: String = checkNotNull(savedStateHandle.get<String>("teamId"))

    private val _state = MutableStateFlow<UiState<LineupUiData>>(UiState.Loading)
    val state: StateFlow<UiState<LineupUiData>> = _state.asStateFlow()

    /** Pending snackbar request; cleared by [snackbarShown]. */
    private val _snackbar = MutableStateFlow<SnackbarRequest?>(null)
    val snackbar: StateFlow<SnackbarRequest?> = _snackbar.asStateFlow()

    fun snackbarShown() {
        _snackbar.value = null
    }

    /** The slots as last loaded or saved; a failed save rolls the editor back to these. */
    private var savedSlots: Map<String, String?> = emptyMap()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Reset so a repeated load shows progress instead of stale data or an old error.
            _state.value = UiState.Loading
            val positionsResult = positionRepository.listPositions(teamId)
            val playersResult = playerRepository.listPlayers(teamId)
            val templateIdResult = findOrCreateDefaultTemplateId()

            val positions = positionsResult.getOrNull()
            // Inactive players are left out of the assignable roster.
            val players = playersResult.getOrNull()?.filter { it.active }
            val templateId = templateIdResult.getOrNull()
            // Any one failure fails the whole load; the message comes from positions, then
            // players, then the template lookup.
            if (positions == null || players == null || templateId == null) {
                _state.value = UiState.Error(
                    positionsResult.exceptionOrNull()?.message
                        ?: playersResult.exceptionOrNull()?.message
                        ?: templateIdResult.exceptionOrNull()?.message
                        ?: "Failed to load the lineup editor.",
                )
                return@launch
            }

            lineupTemplateRepository.getTemplate(teamId, templateId)
                .onSuccess { (_, slots) ->
                    savedSlots = slots.associate { it.positionId to it.playerId }
                    _state.value = UiState.Success(
                        LineupUiData(
                            templateId = templateId,
                            positions = positions.sortedBy { it.sortOrder },
                            players = players,
                            slots = savedSlots,
                        ),
                    )
                }
                .onFailure { _state.value = UiState.Error(it.message ?: "Failed to load the lineup.") }
        }
    }

    /** Returns the team's Default template id, creating "Default" if it doesn't exist. */
    private suspend fun findOrCreateDefaultTemplateId(): Result<String> {
        val existing = lineupTemplateRepository.listTemplates(teamId)
        // If several templates share the name, the first listed one is used.
        existing.getOrNull()?.firstOrNull { it.name == DEFAULT_TEMPLATE_NAME }?.let {
            return Result.success(it.id)
        }
        // A failed listing is returned as is, so a read error never leads to creating a second
        // "Default".
        if (existing.isFailure) return Result.failure(existing.exceptionOrNull()!!)
        return lineupTemplateRepository.createTemplate(teamId, DEFAULT_TEMPLATE_NAME).map { it.id }
    }

    /** Assigns a player (or null) to a position. */
    fun assign(positionId: String, playerId: String?) {
        // Assignments before a successful load are dropped.
        val current = (_state.value as? UiState.Success)?.data ?: return
        // A null playerId keeps the position key with a null value, so clearing is sent to the
        // repository too.
        val newSlots = current.slots.toMutableMap().apply { this[positionId] = playerId }
        _state.value = UiState.Success(current.copy(slots = newSlots))
        viewModelScope.launch {
            lineupTemplateRepository.putSlots(
                teamId,
                current.templateId,
                newSlots.map { (posId, plId) -> LineupSlot(positionId = posId, playerId = plId) },
            ).onSuccess { savedSlots = newSlots }.onFailure {
                // Only the newest save rolls back, to the slots last loaded or saved: a later
                // assign's save carries this change too and settles it.
                val latest = (_state.value as? UiState.Success)?.data
                if (latest?.slots != newSlots) return@onFailure
                _state.value = UiState.Success(latest.copy(slots = savedSlots))
                _snackbar.value = SnackbarRequest(
                    message = it.message ?: "Couldn't save that assignment.",
                    actionLabel = "Retry",
                    onAction = { assign(positionId, playerId) },
                )
            }
        }
    }
}
