/*
 * Runs the live-game screen for one game: it loads the game, roster, team, history and events into
 * a single UiState flow, and turns user actions into repository calls. Most actions first change
 * the shown state, then call the server, and either reload or revert and offer a Retry snackbar.
 * In-flight flags on the data stop a start, end, pause or resume from being sent twice. Snackbar
 * requests and goal celebrations are held in their own flows, and the UI clears them.
 */
package com.evritia.soccer.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evritia.soccer.domain.model.GameStatus
import com.evritia.soccer.domain.model.LineupSlot
import com.evritia.soccer.domain.model.ScoreSide
import com.evritia.soccer.domain.model.StatEvent
import com.evritia.soccer.domain.model.StatEventType
import com.evritia.soccer.domain.repository.EventRepository
import com.evritia.soccer.domain.repository.GameRepository
import com.evritia.soccer.domain.repository.LineupTemplateRepository
import com.evritia.soccer.domain.repository.PlannedEndTimeUpdate
import com.evritia.soccer.domain.repository.PlayerRepository
import com.evritia.soccer.domain.repository.TeamRepository
import com.evritia.soccer.ui.SnackbarRequest
import com.evritia.soccer.ui.UiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Template names are compared exactly, so a template whose name differs only in case is not used
 * as the default.
 */
private const val DEFAULT_TEMPLATE_NAME = "Default"

/** Short display label for a stat event type. */
internal fun StatEventType.label(): String = when (this) {
    // The when has no else branch, so any new StatEventType value must be given a label here or
    // the code will not compile.
    StatEventType.TEAM_GOAL -> "Goal"
    StatEventType.SAVE -> "Save"
    StatEventType.ASSIST -> "Assist"
    StatEventType.OPPONENT_GOAL_AGAINST -> "Goal against"
    StatEventType.TACKLE -> "Tackle"
    StatEventType.TURNOVER -> "Turnover"
    StatEventType.SHOT -> "Shot"
    StatEventType.INTERCEPTION -> "Interception"
}

/**
 * Backs the live screen for a single game, keyed by `gameId` from the saved state.
 *
 * - **Pre-game** (SCHEDULED): pre-fills assignments from the team's "Default" lineup template if one exists.
 *   [stageAssignment] updates the lineup in memory (no server call); [startGame] persists
 *   the full lineup and starts the game.
 * - **During the game** (LIVE): [substitute] re-points a single position to a different player;
 *   [adjustScore] changes the score.
 */
@HiltViewModel
class LiveGameViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val gameRepository: GameRepository,
    private val playerRepository: PlayerRepository,
    private val eventRepository: EventRepository,
    private val lineupTemplateRepository: LineupTemplateRepository,
    private val teamRepository: TeamRepository,
) : ViewModel() {

    /**
     * checkNotNull throws while the ViewModel is being built if the saved state has no "gameId"
     * entry.
     */
    val gameId: String = checkNotNull(savedStateHandle["gameId"])

    /**
     * Every action reads the Success data and returns silently otherwise, so taps made while
     * loading or after an error do nothing.
     */
    private val _state = MutableStateFlow<UiState<LiveGameUiData>>(UiState.Loading)
    val state: StateFlow<UiState<LiveGameUiData>> = _state.asStateFlow()

    /**
     * Holds only one request at a time; a newer request replaces one not yet shown, and
     * snackbarShown clears it.
     */
    private val _snackbar = MutableStateFlow<SnackbarRequest?>(null)
    val snackbar: StateFlow<SnackbarRequest?> = _snackbar.asStateFlow()

    /**
     * Set only for team goals, and cleared 1.5 s later unless a newer celebration has replaced it.
     */
    private val _goalCelebration = MutableStateFlow<GoalCelebration?>(null)
    val goalCelebration: StateFlow<GoalCelebration?> = _goalCelebration.asStateFlow()

    init {
        // Loading starts as soon as the ViewModel is created, so the screen can show data without
        // the UI having to call load.
        load()
    }

    /**
     * The state is rebuilt from scratch each time, so the starting, ending, pausing and resuming
     * flags go back to their false defaults after any reload.
     */
    fun load() {
        viewModelScope.launch {
            // Every reload, including the one after each successful action, passes through Loading
            // before the new data arrives.
            _state.value = UiState.Loading

            val gameResult = gameRepository.getGame(gameId)
            // Only a failure to load the game turns the screen into an error; failures of the
            // other fetches fall back to empty or default values.
            if (gameResult.isFailure) {
                _state.value =
                    UiState.Error(gameResult.exceptionOrNull()?.message ?: "Failed to load game.")
                return@launch
            }
            // Destructures the game result into four parts: the game, its positions, the current
            // assignments and the ids of players inactive for this game.
            val (game, positions, currentAssignments, initialInactiveIds) = gameResult.getOrThrow()

            // A failed roster fetch gives an empty roster, and players without the active flag are
            // never shown, whatever their status in this game.
            val allPlayers = playerRepository.listPlayers(game.teamId).getOrDefault(emptyList()).filter { it.active }

            // When the team cannot be loaded, the team name is empty and stats tracking defaults
            // to enabled.
            val team = teamRepository.getTeam(game.teamId).getOrNull()
            // Positions are sorted for display only; the assignment maps below are built from the
            // unsorted list.
            val sortedPositions = positions.sortedBy { it.sortOrder }
            val inactiveIds = initialInactiveIds.toSet()
            val teamName = team?.name.orEmpty()
            val statsTrackingEnabled = team?.statsTrackingEnabled ?: true

            // Every status except SCHEDULED uses the server's current lineup, not the default
            // template.
            if (game.status != GameStatus.SCHEDULED) {
                // Game already started: derive assignments and their start times from the current lineup.
                val assignments = positions.associate { p ->
                    p.id to currentAssignments.firstOrNull { it.positionId == p.id }?.playerId
                }
                // A position with no current assignment maps to null; if several assignments match
                // a position, the first one wins.
                val assignmentSince = positions.associate { p ->
                    p.id to currentAssignments.firstOrNull { it.positionId == p.id }?.since
                }
                // If the history fails to load it is empty, so bench time falls back to timing
                // from the game start.
                val assignmentHistory =
                    gameRepository.assignmentHistory(gameId).getOrNull().orEmpty()
                val events = eventRepository.listEvents(gameId).getOrDefault(emptyList())
                _state.value =
                    UiState.Success(
                        LiveGameUiData(
                            game = game,
                            positions = sortedPositions,
                            players = allPlayers,
                            assignments = assignments,
                            positionSince = assignmentSince,
                            assignmentHistory = assignmentHistory,
                            inactivePlayerIds = inactiveIds,
                            events = events,
                            teamName = teamName,
                            statsTrackingEnabled = statsTrackingEnabled,
                        ),
                    )
            } else {
                // SCHEDULED: pre-populate lineup editor; load Default template if present.
                val defaults = loadDefaultTemplateSlots(game.teamId)
                // Keys come from the game's positions, so template slots for other positions are
                // dropped and positions with no slot stay empty. Example: with positions A and B
                // and a template that has only A→p1, the result is {A: p1, B: null}.
                val assignments = positions.associate { p -> p.id to defaults[p.id] }
                // Before kickoff there is no history or event list, but the server's per-game
                // inactive ids are still kept.
                _state.value =
                    UiState.Success(
                        LiveGameUiData(
                            game = game,
                            positions = sortedPositions,
                            players = allPlayers,
                            assignments = assignments,
                            positionSince = emptyMap(),
                            assignmentHistory = emptyList(),
                            inactivePlayerIds = inactiveIds,
                            events = emptyList(),
                            teamName = teamName,
                            statsTrackingEnabled = statsTrackingEnabled,
                        ),
                    )
            }
        }
    }

    /** Returns position → playerId from the team's "Default" formation, or empty map if none. */
    private suspend fun loadDefaultTemplateSlots(teamId: String?): Map<String, String?> {
        // Every failure or miss in this chain returns an empty map, so the pre-game screen shows
        // an empty lineup rather than an error.
        if (teamId == null) return emptyMap()
        val templates = lineupTemplateRepository.listTemplates(teamId).getOrNull() ?: return emptyMap()
        // If several templates are named Default, the first one in the list is used.
        val defaultTemplate = templates.firstOrNull { it.name == DEFAULT_TEMPLATE_NAME } ?: return emptyMap()
        val (_, slots) = lineupTemplateRepository.getTemplate(teamId, defaultTemplate.id).getOrNull() ?: return emptyMap()
        // associate keeps the last pair for a key, so a position that appears twice takes its
        // later slot.
        return slots.associate { it.positionId to it.playerId }
    }

    /**
     * Updates the in-memory assignment for [positionId] without hitting the server.
     * Used during the SCHEDULED pre-game phase to build the lineup before starting.
     */
    fun stageAssignment(
        positionId: String,
        playerId: String?,
    ) {
        // Changes only local state; the staged lineup reaches the server when startGame sends it.
        val current = (_state.value as? UiState.Success)?.data ?: return
        val updated = current.assignments.toMutableMap()
        // A null playerId empties the position.
        updated[positionId] = playerId
        _state.value = UiState.Success(current.copy(assignments = updated))
    }

    /**
     * Shows the new player at once, then either reloads from the server or puts back the earlier
     * player at that position.
     */
    fun substitute(
        positionId: String,
        playerId: String?,
    ) {
        val current = (_state.value as? UiState.Success)?.data ?: return
        // Saved before the optimistic change so the failure branch can put back exactly this
        // position.
        val previousPlayerId = current.assignments[positionId]

        // Optimistic: show the new assignment straight away; reverted on failure.
        val updated = current.assignments.toMutableMap()
        updated[positionId] = playerId
        _state.value = UiState.Success(current.copy(assignments = updated))

        viewModelScope.launch {
            // A successful call reloads, which replaces the optimistic map with the server's
            // lineup and the start times.
            gameRepository.substitute(gameId, positionId, playerId)
                .onSuccess { load() }
                .onFailure { e ->
                    val c = (_state.value as? UiState.Success)?.data
                    if (c != null) {
                        val reverted = c.assignments.toMutableMap()
                        reverted[positionId] = previousPlayerId
                        _state.value =
                            UiState.Success(
                                c.copy(assignments = reverted),
                            )
                        _snackbar.value =
                            SnackbarRequest(
                                message = e.message ?: "Couldn't make that substitution.",
                                actionLabel = "Retry",
                                onAction = { substitute(positionId, playerId) },
                            )
                    }
                }
        }
    }

    /** Persists the staged lineup and starts the game. */
    fun startGame() {
        val current = (_state.value as? UiState.Success)?.data ?: return
        // Guards against double taps while a start request is running; the flag is cleared by the
        // reload or by the failure branch.
        if (current.starting) return
        _state.value = UiState.Success(current.copy(starting = true))
        viewModelScope.launch {
            // Every position is sent, with null for empty ones, taken from the snapshot made when
            // start was tapped.
            val slots =
                current.positions.map { p ->
                    LineupSlot(positionId = p.id, playerId = current.assignments[p.id])
                }
            gameRepository.startGame(gameId, null, slots)
                .onSuccess { load() }
                .onFailure { e ->
                    _state.value = UiState.Success(current.copy(starting = false))
                    _snackbar.value =
                        SnackbarRequest(
                            message = e.message ?: "Couldn't start the game.",
                            actionLabel = "Retry",
                            onAction = { startGame() },
                        )
                }
        }
    }

    /** Ends the game. */
    fun endGame() {
        val current = (_state.value as? UiState.Success)?.data ?: return
        // Same in-flight guard as startGame; cleared by reload on success or by the snapshot write
        // on failure.
        if (current.ending) return
        _state.value = UiState.Success(current.copy(ending = true))
        viewModelScope.launch {
            gameRepository.endGame(gameId)
                .onSuccess { load() }
                .onFailure { e ->
                    _state.value = UiState.Success(current.copy(ending = false))
                    _snackbar.value =
                        SnackbarRequest(
                            message = e.message ?: "Couldn't end the game.",
                            actionLabel = "Retry",
                            onAction = { endGame() },
                        )
                }
        }
    }

    /** Pauses the game. */
    fun pauseGame() {
        val current = (_state.value as? UiState.Success)?.data ?: return
        // The pausing flag blocks a repeat tap until the pause request returns.
        if (current.pausing) return
        _state.value = UiState.Success(current.copy(pausing = true))
        viewModelScope.launch {
            gameRepository
                .pauseGame(gameId)
                .onSuccess { load() }
                .onFailure { e ->
                    _state.value = UiState.Success(current.copy(pausing = false))
                    _snackbar.value =
                        SnackbarRequest(
                            message = e.message ?: "Couldn't pause the game.",
                            actionLabel = "Retry",
                            onAction = { pauseGame() },
                        )
                }
        }
    }

    /** Resumes a paused game. */
    fun resumeGame() {
        val current = (_state.value as? UiState.Success)?.data ?: return
        // The resuming flag blocks a repeat tap until the resume request returns.
        if (current.resuming) return
        _state.value = UiState.Success(current.copy(resuming = true))
        viewModelScope.launch {
            gameRepository
                .resumeGame(gameId)
                .onSuccess { load() }
                .onFailure { e ->
                    _state.value = UiState.Success(current.copy(resuming = false))
                    _snackbar.value =
                        SnackbarRequest(
                            message = e.message ?: "Couldn't resume the game.",
                            actionLabel = "Retry",
                            onAction = { resumeGame() },
                        )
                }
        }
    }

    /** Updates the game's details and reloads on success. */
    fun updateGame(
        opponentName: String,
        gameDate: String,
        location: String?,
        plannedEndTime: PlannedEndTimeUpdate = PlannedEndTimeUpdate.Unset,
    ) {
        // No optimistic change and no in-flight flag: the shown details change only after the
        // reload, and repeated taps send repeated requests.
        viewModelScope.launch {
            gameRepository
                .updateGame(
                    gameId,
                    opponentName,
                    gameDate,
                    location,
                    plannedEndTime,
                )
                .onSuccess { load() }
                .onFailure { e ->
                    _snackbar.value =
                        SnackbarRequest(
                            message = e.message ?: "Couldn't update the game.",
                            actionLabel = "Retry",
                            onAction = {
                                updateGame(opponentName, gameDate, location, plannedEndTime)
                            },
                        )
                }
        }
    }

    /**
     * Adds the event to the list at once, fires a celebration for team goals, then either reloads
     * or removes the optimistic entry.
     */
    fun recordPlayerEvent(
        type: StatEventType,
        playerId: String,
    ) {
        val current = (_state.value as? UiState.Success)?.data ?: return
        // Lowercase fallback because the name sits mid-sentence in the success message.
        val playerName = current.playerName(playerId) ?: "player"

        // The "optimistic-" prefix plus nanoTime gives an id that the failure branch can find and
        // remove; it has no time or position yet.
        val optimisticEvent =
            StatEvent(
                id = "optimistic-${System.nanoTime()}",
                gameId = gameId,
                eventType = type,
                playerId = playerId,
                createdByUserId = null,
                occurredAt = null,
                positionId = null,
            )

        // optimistic: show the event immediately
        _state.value =
            UiState.Success(
                current.copy(events = current.events + optimisticEvent),
            )

        // The celebration starts before the server confirms and is not withdrawn if the event
        // fails to save.
        if (type == StatEventType.TEAM_GOAL) {
            // The nonce stops an older timer from clearing a newer goal. Example: goal A at 0 ms,
            // goal B at 1000 ms; at 1500 ms A's timer sees B's nonce and leaves it, and B is
            // cleared at 2500 ms.
            val celebrationNonce = System.nanoTime()
            _goalCelebration.value = GoalCelebration(playerId = playerId, nonce = celebrationNonce)
            viewModelScope.launch {
                delay(1500)
                _goalCelebration.value.takeIf { it?.nonce == celebrationNonce }?.let {
                    _goalCelebration.value = null
                }
            }
        }

        viewModelScope.launch {
            eventRepository.createEvent(gameId, type, playerId)
                .onSuccess {
                    // The reload swaps in the server's events, which replaces the optimistic
                    // entry; the message uses the name captured before the call.
                    load()
                    _snackbar.value =
                        SnackbarRequest(
                            message = "${type.label()} logged for $playerName.",
                        )
                }
                .onFailure { e ->
                    val c = (_state.value as? UiState.Success)?.data
                    if (c != null) {
                        // Removes only the entry with this call's optimistic id, so other pending
                        // events stay.
                        _state.value =
                            UiState.Success(
                                c.copy(
                                    events =
                                        c.events.filterNot {
                                            it.id == optimisticEvent.id
                                        },
                                ),
                            )
                        _snackbar.value =
                            SnackbarRequest(
                                message = e.message ?: "Couldn't log that ${type.label().lowercase()}.",
                                actionLabel = "Retry",
                                onAction = { recordPlayerEvent(type, playerId) },
                            )
                    }
                }
        }
    }

    /**
     * Works only while the game is LIVE; delta may be negative.
     */
    fun adjustScore(
        side: ScoreSide,
        delta: Int,
    ) {
        val current = (_state.value as? UiState.Success)?.data ?: return
        if (current.game.status != GameStatus.LIVE) {
            return
        }
        val previousGame = current.game

        // optimistic: bump the displayed score
        _state.value =
            UiState.Success(
                current.copy(
                    game =
                        when (side) {
                            // Scores are clamped at zero. Example: goalsFor 0 with delta -1 shows
                            // 0; the server's reply then sets the final value.
                            ScoreSide.FOR -> previousGame.copy(goalsFor = (previousGame.goalsFor + delta).coerceAtLeast(0))
                            ScoreSide.AGAINST -> previousGame.copy(goalsAgainst = (previousGame.goalsAgainst + delta).coerceAtLeast(0))
                        },
                ),
            )

        viewModelScope.launch {
            // Success does not reload; only the two score fields from the server's game are copied
            // into the latest state.
            gameRepository.adjustScore(gameId, side, delta)
                .onSuccess { serverUpdated ->
                    // Apply the score returned by the server.
                    val c = (_state.value as? UiState.Success)?.data
                    if (c != null) {
                        _state.value =
                            UiState.Success(
                                c.copy(
                                    game =
                                        c.game.copy(
                                            goalsFor = serverUpdated.goalsFor,
                                            goalsAgainst = serverUpdated.goalsAgainst,
                                        ),
                                ),
                            )
                    }
                }
                .onFailure { e ->
                    val c = (_state.value as? UiState.Success)?.data
                    // Puts back the scores from before this call on top of the latest state; other
                    // fields of the game are left as they are.
                    if (c != null) {
                        _state.value =
                            UiState.Success(
                                c.copy(
                                    game =
                                        c.game.copy(
                                            goalsFor = previousGame.goalsFor,
                                            goalsAgainst = previousGame.goalsAgainst,
                                        ),
                                ),
                            )
                        _snackbar.value =
                            SnackbarRequest(
                                message = e.message ?: "Couldn't update the score.",
                                actionLabel = "Retry",
                                onAction = { adjustScore(side, delta) },
                            )
                    }
                }
        }
    }

    /**
     * The UI calls this after showing a request, so the same snackbar is not shown again.
     */
    fun snackbarShown() {
        _snackbar.value = null
    }

    /**
     * Adds the id to the inactive set, which takes the player off the bench lists but leaves any
     * field assignment in place. Success does not reload, so the optimistic set stays.
     */
    fun markPlayerInactive(playerId: String) {
        val current = (_state.value as? UiState.Success)?.data ?: return
        val playerName = current.playerName(playerId) ?: "Player"

        // optimistic: remove from rotation immediately
        _state.value = UiState.Success(
            current.copy(inactivePlayerIds = current.inactivePlayerIds + playerId)
        )

        viewModelScope.launch {
            gameRepository.markPlayerInactive(gameId, playerId)
                .onSuccess {
                    _snackbar.value = SnackbarRequest(
                        message = "$playerName marked inactive for this game.",
                    )
                }
                .onFailure { e ->
                    val c = (_state.value as? UiState.Success)?.data
                    // Failure takes the id back out of the set and offers a Retry that repeats the
                    // optimistic step.
                    if (c != null) {
                        _state.value = UiState.Success(
                            c.copy(inactivePlayerIds = c.inactivePlayerIds - playerId)
                        )
                        _snackbar.value = SnackbarRequest(
                            message = e.message ?: "Couldn't mark $playerName inactive.",
                            actionLabel = "Retry",
                            onAction = { markPlayerInactive(playerId) },
                        )
                    }
                }
        }
    }

    /**
     * Mirrors markPlayerInactive: removes the id at once, keeps it out on success, and adds it
     * back on failure.
     */
    fun reactivatePlayer(playerId: String) {
        val current = (_state.value as? UiState.Success)?.data ?: return
        val playerName = current.playerName(playerId) ?: "Player"

        // optimistic: restore to rotation immediately
        _state.value = UiState.Success(
            current.copy(inactivePlayerIds = current.inactivePlayerIds - playerId)
        )

        viewModelScope.launch {
            gameRepository.reactivatePlayer(gameId, playerId)
                .onSuccess {
                    _snackbar.value = SnackbarRequest(
                        message = "$playerName is available again.",
                    )
                }
                .onFailure { e ->
                    val c = (_state.value as? UiState.Success)?.data
                    if (c != null) {
                        _state.value = UiState.Success(
                            c.copy(inactivePlayerIds = c.inactivePlayerIds + playerId)
                        )
                        _snackbar.value = SnackbarRequest(
                            message = e.message ?: "Couldn't reactivate $playerName.",
                            actionLabel = "Retry",
                            onAction = { reactivatePlayer(playerId) },
                        )
                    }
                }
        }
    }
}
