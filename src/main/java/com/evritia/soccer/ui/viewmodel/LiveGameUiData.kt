package com.evritia.soccer.ui.viewmodel

import com.evritia.soccer.domain.model.AssignmentHistoryEntry
import com.evritia.soccer.domain.model.Game
import com.evritia.soccer.domain.model.Player
import com.evritia.soccer.domain.model.Position
import com.evritia.soccer.domain.model.StatEvent
import com.evritia.soccer.util.DateUtils

data class LiveGameUiData(
    val game: Game,
    val positions: List<Position>,
    val players: List<Player>,
    val assignments: Map<String, String?>,
    val positionSince: Map<String, String?> = emptyMap(),
    val assignmentHistory: List<AssignmentHistoryEntry> = emptyList(),
    val inactivePlayerIds: Set<String> = emptySet(),
    val events: List<StatEvent> = emptyList(),
    val starting: Boolean = false,
    val ending: Boolean = false,
    val pausing: Boolean = false,
    val resuming: Boolean = false,
    val teamName: String = "",
    val statsTrackingEnabled: Boolean = true
) {
    fun playerName(playerId: String?): String? {
        if (playerId == null) return null
        // An id missing from the roster yields null, the same as a null id.
        return players.firstOrNull { it.id == playerId }?.fullName
    }

    /**
     * If several positions are marked goalie, only the first in list order is returned.
     */
    fun goalie(): Position? = positions.firstOrNull { it.isGoalie }

    fun pausesMillis(): List<Pair<Long, Long?>> =
        game.pauses.mapNotNull { p ->
            val s = DateUtils.parseIsoToMillis(p.startedAt) ?: return@mapNotNull null
            Pair(s, DateUtils.parseIsoToMillis(p.endedAt))
        }

    /** Roster players not currently assigned to a position and not marked inactive. */
    fun benchPlayers(): List<Player> {
        // Null assignments are empty positions and are skipped, so they never match a player id.
        val onField = assignments.values.filterNotNull().toSet()
        return players.filter { it.id !in onField && it.id !in inactivePlayerIds }
    }

    /** Roster players who are inactive and not on the field. */
    fun inactiveBenchPlayers(): List<Player> {
        val onField = assignments.values.filterNotNull().toSet()
        return players.filter { it.id !in onField && it.id in inactivePlayerIds }
    }

    /** Roster players who can be placed in a position (active only). */
    fun availablePlayers(): List<Player> = players.filter { it.id !in inactivePlayerIds }

    /**
     * Timestamp (ms) marking when [playerId] last benched: the latest end of the player's closed
     * stints, falling back to game start when there is none. Null if neither can be parsed.
     */
    fun benchSinceMillis(playerId: String): Long? {
        val lastStintEnd = assignmentHistory
            .asSequence()
            .filter { it.playerId == playerId && it.endedAt != null }
            .mapNotNull { DateUtils.parseIsoToMillis(it.endedAt) }
            .maxOrNull()
        // A closed stint wins over game start even when game start is later.
        if (lastStintEnd != null) return lastStintEnd
        return DateUtils.parseIsoToMillis(game.startedAt)
    }

    /**
     * Smart bench time so far: effective (pause-excluded) elapsed game time since game start
     * minus the sum of effective assigned-time across the player's closed + open stint(s).
     * Null when the game hasn't started.
     */
    fun benchTimeSoFarMillis(playerId: String, nowMillis: Long): Long? {
        val startMillis = DateUtils.parseIsoToMillis(game.startedAt) ?: return null
        val pauses = pausesMillis()
        val elapsedGame = DateUtils.effectiveElapsedMillis(startMillis, nowMillis, pauses)
        val assigned = assignmentHistory
            .asSequence()
            .filter { it.playerId == playerId }
            .sumOf { entry ->
                val s = DateUtils.parseIsoToMillis(entry.startedAt) ?: return@sumOf 0L
                // An open stint, or one whose end can't be parsed, is counted up to nowMillis.
                val e = entry.endedAt?.let { DateUtils.parseIsoToMillis(it) } ?: nowMillis
                DateUtils.effectiveElapsedMillis(s, e, pauses)
            }
        // Overlapping stints or stints starting before game start can push assigned above elapsed;
        // e.g. 600000 - 650000 clamps to 0.
        return (elapsedGame - assigned).coerceAtLeast(0L)
    }
}
