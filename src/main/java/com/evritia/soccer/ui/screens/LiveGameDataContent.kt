/*
 * Chooses which live-game body to render for one snapshot of game data and wires its taps to the
 * view model. Slot taps only store a picker target in the shared mutable state, and the goal
 * celebration is read during composition.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.evritia.soccer.domain.model.GameStatus
import com.evritia.soccer.ui.viewmodel.GoalCelebration
import com.evritia.soccer.ui.viewmodel.LiveGameUiData
import com.evritia.soccer.ui.viewmodel.LiveGameViewModel

internal class LiveGameDataContent(
    private val viewModel: LiveGameViewModel,
    private val nowMillis: Long,
    private val goalCelebration: State<GoalCelebration?>,
    private val pickerTarget: MutableState<PickerTarget?>,
) {
    @Composable
    operator fun invoke(data: LiveGameUiData) {
        val isLiveOrPaused = data.game.status == GameStatus.LIVE ||
            data.game.status == GameStatus.PAUSED
        when {
            // Checked first, so a game with a finalized time shows the final score even while its
            // status still reads live.
            data.game.finalizedAt != null || data.game.status == GameStatus.COMPLETED ->
                FinalScoreView(data = data)
            // With tracking off, live or paused games fall through to the scoreboard, and any
            // other status that is not completed still lists slots.
            data.statsTrackingEnabled || !isLiveOrPaused -> PositionSlotList(
                data = data,
                nowMillis = nowMillis,
                goalCelebration = goalCelebration.value,
                onSlotTap = { position ->
                    pickerTarget.value = PickerTarget.Slot(position.id, position.label)
                },
                onDeactivate = MarkPlayerInactiveRef(viewModel),
                onReactivate = viewModel::reactivatePlayer,
                onStatTap = viewModel::recordPlayerEvent,
            )
            else -> SimpleScoreboard(data = data, onEvent = AdjustScoreRef(viewModel))
        }
    }
}
