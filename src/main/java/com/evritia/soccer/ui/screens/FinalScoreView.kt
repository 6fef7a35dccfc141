/*
 * Shows the game's final result in a centered column: a heading, the matchup line and the score.
 * The heading adds "(finalized)" only when finalizedAt is set. A blank team name falls back to
 * "Us", giving "Us vs <opponent>". The score always shows our goals first, so 3 for and 1 against
 * reads "3 - 1".
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.evritia.soccer.ui.theme.Dimens
import com.evritia.soccer.ui.viewmodel.LiveGameUiData

/** The live screen once the game is over: the final score. */
@Composable
internal fun FinalScoreView(data: LiveGameUiData) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.screenPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
    ) {
        Text(
            text = if (data.game.finalizedAt != null) "Final score (finalized)" else "Final score",
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            text = "${data.teamName.ifBlank { "Us" }} vs ${data.game.opponentName}",
            style = MaterialTheme.typography.titleLarge,
        )
        Text("${data.game.goalsFor} - ${data.game.goalsAgainst}", style = MaterialTheme.typography.displayMedium)
    }
}
