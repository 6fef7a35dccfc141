/*
 * Lays out the live-game lineup as one scrolling column: a header with score and game clock, one
 * card per position, then the bench and the inactive players. Everything is read from one
 * LiveGameUiData snapshot plus nowMillis, so the clocks move only when the caller recomposes with
 * a new time. No taps are handled here; each button passes a position, player id or stat type to
 * the callbacks given in. Each position card keeps its own goal-pulse state, keyed by position id.
 * What a card shows depends on game status: clock and active toggle when live or paused, stat
 * buttons only when live.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.evritia.soccer.domain.model.GameStatus
import com.evritia.soccer.domain.model.Position
import com.evritia.soccer.domain.model.StatEventType
import com.evritia.soccer.ui.theme.Dimens
import com.evritia.soccer.ui.viewmodel.GoalCelebration
import com.evritia.soccer.ui.viewmodel.LiveGameUiData
import com.evritia.soccer.ui.viewmodel.label
import com.evritia.soccer.util.DateUtils

/**
 * The lineup as one slot per position, then the bench and the inactive players. Before kick-off
 * it is the pre-game lineup; once the game runs each slot shows its player's time on the field
 * and the position's stat buttons.
 */
@Composable
internal fun PositionSlotList(
    data: LiveGameUiData,
    nowMillis: Long,
    goalCelebration: GoalCelebration?,
    onSlotTap: (Position) -> Unit,
    onDeactivate: (String) -> Unit,
    onReactivate: (String) -> Unit,
    onStatTap: (StatEventType, String) -> Unit,
) {
    // The whole list scrolls as one plain column rather than a lazy list, so every slot and bench
    // row is composed at once.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(Dimens.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
    ) {
        GameHeader(data, nowMillis)
        // With no positions, this notice is shown, and the bench and inactive sections below still
        // render.
        if (data.positions.isEmpty()) {
            Text("This team has no positions set up yet.", style = MaterialTheme.typography.bodyLarge)
        }
        // key(position.id) ties each slot's remembered pulse state to its position, so reordering
        // or removing positions does not hand one card's animation to another.
        data.positions.forEach { position ->
            key(position.id) {
                PositionSlot(
                    data = data,
                    position = position,
                    nowMillis = nowMillis,
                    goalCelebration = goalCelebration,
                    onSlotTap = onSlotTap,
                    onDeactivate = onDeactivate,
                    onReactivate = onReactivate,
                    onStatTap = onStatTap,
                )
            }
        }
        // A bench row gets a running bench clock when benchTimeSoFarMillis returns a value; a null
        // gives just the player's name.
        val bench = data.benchPlayers()
        if (bench.isNotEmpty()) {
            Text("Bench", style = MaterialTheme.typography.titleMedium)
            bench.forEach { player ->
                val benchTime = data.benchTimeSoFarMillis(player.id, nowMillis)
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = if (benchTime != null) "${player.fullName}  ${formatClock(benchTime)}" else player.fullName,
                        modifier = Modifier.weight(1f),
                    )
                    // Bench rows and position cards both call onDeactivate with the player id, so
                    // the caller handles both places the same way.
                    TextButton(
                        onClick = { onDeactivate(player.id) },
                        modifier = Modifier.semantics { contentDescription = "Mark ${player.fullName} inactive" },
                    ) { Text("Mark inactive") }
                }
            }
        }
        // Inactive players are listed here with only a Reactivate button and no clock.
        val inactive = data.inactiveBenchPlayers()
        if (inactive.isNotEmpty()) {
            Text("Inactive", style = MaterialTheme.typography.titleMedium)
            inactive.forEach { player ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(player.fullName, modifier = Modifier.weight(1f))
                    TextButton(
                        onClick = { onReactivate(player.id) },
                        modifier = Modifier.semantics { contentDescription = "Reactivate ${player.fullName}" },
                    ) { Text("Reactivate") }
                }
            }
        }
    }
}

/**
 * Shows team names, score and a status line; a blank team name falls back to "Us".
 */
@Composable
private fun GameHeader(data: LiveGameUiData, nowMillis: Long) {
    val game = data.game
    Column {
        Text(
            text = "${data.teamName.ifBlank { "Us" }} vs ${game.opponentName}",
            style = MaterialTheme.typography.titleMedium,
        )
        Text("${game.goalsFor} - ${game.goalsAgainst}", style = MaterialTheme.typography.headlineMedium)
        val startMillis = DateUtils.parseIsoToMillis(game.startedAt)
        // SCHEDULED is checked first, so a scheduled game never shows a clock even if startedAt
        // parses; otherwise the clock needs a parsed start time, and without one only the status
        // label is shown.
        if (game.status == GameStatus.SCHEDULED) {
            Text("Pre-game lineup: tap a position to choose its player.")
        } else if (startMillis != null) {
            // The game clock runs from the start time with the recorded pauses taken out, using
            // the same pause list as the slot clocks.
            val elapsed = DateUtils.effectiveElapsedMillis(startMillis, nowMillis, data.pausesMillis())
            Text("${statusLabel(game.status)}  ${formatClock(elapsed)}")
        } else {
            Text(statusLabel(game.status))
        }
    }
}

/**
 * One card per position with its label, assigned player and controls that depend on game status;
 * tapping anywhere on the card calls onSlotTap with the position.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PositionSlot(
    data: LiveGameUiData,
    position: Position,
    nowMillis: Long,
    goalCelebration: GoalCelebration?,
    onSlotTap: (Position) -> Unit,
    onDeactivate: (String) -> Unit,
    onReactivate: (String) -> Unit,
    onStatTap: (StatEventType, String) -> Unit,
) {
    val status = data.game.status
    // running covers both LIVE and PAUSED: the on-field clock and the active toggle show in both,
    // while stat buttons need LIVE.
    val running = status == GameStatus.LIVE || status == GameStatus.PAUSED
    // A position with no entry in assignments has a null playerId and shows "Empty", with no
    // clock, stat buttons or toggle.
    val playerId = data.assignments[position.id]
    val playerName = data.playerName(playerId)
    // An inactive player can still sit in a slot; the card then labels them inactive and offers
    // Reactivate instead of Mark inactive.
    val isInactive = playerId != null && playerId in data.inactivePlayerIds

    // Remembered per slot: pulseProgress drives the border width, and pulseVisible gates both the
    // border and the GOAL! text.
    val pulseProgress = remember { Animatable(0f) }
    val pulseVisible = remember { mutableStateOf(false) }
    if (playerId != null) {
        // Keyed on both values, the effect restarts when a new celebration arrives or another
        // player takes the slot, cancelling any pulse still running. It exists only while the slot
        // has a player; when the slot empties it leaves composition and is cancelled.
        LaunchedEffect(goalCelebration, playerId) {
            runGoalPulse(goalCelebration, playerId, pulseProgress, pulseVisible)
        }
    }

    Card(
        onClick = SlotTapAction(onSlotTap, position),
        modifier = Modifier.fillMaxWidth(),
        border = if (pulseVisible.value) {
            // The border shrinks as the pulse runs: at progress 0 it is 2 + 6 × 1 = 8 dp, at 0.5
            // it is 5 dp, at 1 it is 2 dp.
            BorderStroke((2 + 6 * (1f - pulseProgress.value)).dp, MaterialTheme.colorScheme.primary)
        } else {
            null
        },
    ) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(position.label, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                if (pulseVisible.value) {
                    Text("GOAL!", style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.primary)
                }
            }
            Text(
                text = when {
                    playerName == null -> "Empty"
                    isInactive -> "$playerName (inactive)"
                    else -> playerName
                },
                style = MaterialTheme.typography.bodyLarge,
            )
            // The slot's start time comes from positionSince; if there is no entry or it does not
            // parse, the on-field clock is left out.
            val sinceMillis = DateUtils.parseIsoToMillis(data.positionSince[position.id])
            if (running && playerId != null && sinceMillis != null) {
                // Time on field leaves out the game's pauses, just as the header clock does.
                val onField = DateUtils.effectiveElapsedMillis(sinceMillis, nowMillis, data.pausesMillis())
                Text("On field ${formatClock(onField)}", style = MaterialTheme.typography.bodyMedium)
            }
            // Stat buttons also need a resolved name, so an id that playerName cannot turn into a
            // name gets no buttons and no toggle.
            if (status == GameStatus.LIVE && playerId != null && playerName != null) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Sorting with StatEventTypeOrdering on each composition makes the button
                    // order come from that comparator rather than from the order in
                    // relevantStatTypes.
                    position.relevantStatTypes.sortedWith(StatEventTypeOrdering()).forEach { type ->
                        OutlinedButton(
                            onClick = StatTapAction(onStatTap, type, playerId),
                            modifier = Modifier.semantics { contentDescription = "${type.label()} for $playerName" },
                        ) { Text(type.label()) }
                    }
                }
            }
            if (running && playerId != null && playerName != null) {
                // The toggle shows the opposite of the player's current state, so each tap flips
                // it through the matching callback.
                if (isInactive) {
                    TextButton(
                        onClick = { onReactivate(playerId) },
                        modifier = Modifier.semantics { contentDescription = "Reactivate $playerName" },
                    ) { Text("Reactivate") }
                } else {
                    TextButton(
                        onClick = { onDeactivate(playerId) },
                        modifier = Modifier.semantics { contentDescription = "Mark $playerName inactive" },
                    ) { Text("Mark inactive") }
                }
            }
        }
    }
}
