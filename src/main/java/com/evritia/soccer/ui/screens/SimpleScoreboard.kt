/*
 * Shows the score-only live view: the game status, the score line, and one row per side with minus
 * and plus buttons. Each button calls onEvent with the side and a delta of -1 or +1. The numbers
 * shown come only from data.game, so they change once the caller supplies updated data.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.evritia.soccer.domain.model.ScoreSide
import com.evritia.soccer.ui.theme.Dimens
import com.evritia.soccer.ui.viewmodel.LiveGameUiData

/** The live screen without stats tracking: just the score, with +/- for each side. */
@Composable
internal fun SimpleScoreboard(
    data: LiveGameUiData,
    onEvent: (ScoreSide, Int) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.screenPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
    ) {
        Text(statusLabel(data.game.status), style = MaterialTheme.typography.titleMedium)
        Text("${data.game.goalsFor} - ${data.game.goalsAgainst}", style = MaterialTheme.typography.displayMedium)
        // Our side falls back to "Us" when the team name is blank, as GameHeader does;
        // descriptionName keeps the button labels as "us" and "opponent" whatever the team names
        // are.
        ScoreSideRow(
            name = data.teamName.ifBlank { "Us" },
            descriptionName = "us",
            score = data.game.goalsFor,
            onChange = { delta -> onEvent(ScoreSide.FOR, delta) },
        )
        // The opponent row maps to ScoreSide.AGAINST and shows goalsAgainst.
        ScoreSideRow(
            name = data.game.opponentName,
            descriptionName = "opponent",
            score = data.game.goalsAgainst,
            onChange = { delta -> onEvent(ScoreSide.AGAINST, delta) },
        )
    }
}

@Composable
private fun ScoreSideRow(
    name: String,
    descriptionName: String,
    score: Int,
    onChange: (Int) -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
    ) {
        // The name takes all spare width, pushing the buttons and score to the end of the row.
        Text(name, style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
        // Minus sends -1 even when the score is 0; no lower bound is applied here.
        FilledTonalIconButton(onClick = { onChange(-1) }) {
            Icon(Icons.Filled.Remove, contentDescription = "Remove goal for $descriptionName")
        }
        Text(score.toString(), style = MaterialTheme.typography.headlineMedium)
        FilledTonalIconButton(onClick = { onChange(1) }) {
            Icon(Icons.Filled.Add, contentDescription = "Add goal for $descriptionName")
        }
    }
}
