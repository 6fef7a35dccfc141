/*
 * Renders a team's lineup from LineupUiData: a message when there are no positions, otherwise a
 * lazy list of position rows plus a player picker sheet. The shared pickerPositionId state links
 * the two. A non-null id opens the sheet for that position. Picking a player calls
 * viewModel.assign and then onPlayerPicked, and dismissing calls onPickerDismissed; both helpers
 * run in scope with sheetState.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evritia.soccer.ui.components.PlayerPickerSheet
import com.evritia.soccer.ui.theme.Dimens
import com.evritia.soccer.ui.viewmodel.LineupTemplateViewModel
import com.evritia.soccer.ui.viewmodel.LineupUiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements a composable function type, so an instance can be passed wherever a content lambda
 * taking LineupUiData is expected.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class LineupContent(
    private val sheetState: SheetState,
    private val viewModel: LineupTemplateViewModel,
    private val scope: CoroutineScope,
    private val pickerPositionId: MutableState<String?>
) : @Composable (LineupUiData) -> Unit {
    @Composable override fun invoke(data: LineupUiData) {
        if (data.positions.isEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "This team has no positions set up yet.",
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            // Returning here skips both the list and the picker, so the sheet never opens when
            // there are no positions.
            return
        }

        val positions = data.positions
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimens.screenPadding),
            verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)
        ) {
            // Keying rows by position id keeps each row's state when positions move. Ids must be
            // unique, because LazyColumn throws on duplicate keys.
            items(count = positions.size, key = { positions[it].id }) { index ->
                LineupItem(positions, data, pickerPositionId, index)
            }
        }

        // Reading the state here makes this composable recompose when it changes, which shows or
        // hides the sheet.
        val activePositionId: String? = pickerPositionId.value

        if (activePositionId != null) {
            // first throws NoSuchElementException if the stored id is no longer among the current
            // positions.
            val thisPosition = positions.first { it.id == activePositionId }
            PlayerPickerSheet(
                sheetState = sheetState,
                title = "Who plays ${thisPosition.label}?",
                players = data.players,
                allowNone = true,
                onPick = { playerId ->
                    viewModel.assign(activePositionId, playerId)
                    scope.launch { onPlayerPicked(sheetState, pickerPositionId) }
                },
                onDismiss = { scope.launch { onPickerDismissed(sheetState, pickerPositionId) } }
            )
        }
    }
}
