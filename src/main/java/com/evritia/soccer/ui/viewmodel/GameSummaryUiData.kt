package com.evritia.soccer.ui.viewmodel

import com.evritia.soccer.domain.model.Game
import com.evritia.soccer.domain.model.GameStatus
import com.evritia.soccer.domain.model.Player
import com.evritia.soccer.domain.model.PlayerGameSummary
import com.evritia.soccer.domain.model.Position
import com.evritia.soccer.domain.model.StatEvent
import com.evritia.soccer.domain.model.StatEventType

/**
 * Everything the Game Summary (and its correction sheet) renders, with the details resolvable to
 * display names + position labels:
 *  - [game]: the game itself;
 *  - [positions]: the sport's positions (labels);
 *  - [players]: the players (names);
 *  - [perPlayer]: each player's totals;
 *  - [events]: the raw event log.
 */
data class GameSummaryUiData(
    val game: Game,
    val positions: List<Position>,
    val players: List<Player>,
    val perPlayer: List<PlayerGameSummary>,
    val events: List<StatEvent>,
) {
    /** A player's display name, or a neutral fallback if they're not in [players]. */
    fun playerName(playerId: String): String =
        players.firstOrNull { it.id == playerId }?.fullName ?: "Unknown player"

    /** A position's short label, or its raw id if unknown. */
    fun positionLabel(positionId: String): String =
        positions.firstOrNull { it.id == positionId }?.label ?: positionId

    /** The correction sheet is available on a completed game until it's finalized. */
    fun canCorrect(): Boolean =
        game.status == GameStatus.COMPLETED && !isFinalized

    /** True once the game has been finalized. */
    val isFinalized: Boolean get() = game.finalizedAt != null

    /** A player's events of a given type, oldest first. */
    fun eventsFor(playerId: String, type: StatEventType): List<StatEvent> =
        events.filter { it.playerId == playerId && it.eventType == type }.sortedBy { it.occurredAt }

    /**
     * Notes can be edited while there is no delivery yet, or while the latest delivery is still
     * pending at the provider.
     */
    fun canEditNotes(): Boolean =
        game.latestDelivery == null || game.latestDelivery.status == "PENDING_PROVIDER"
}
