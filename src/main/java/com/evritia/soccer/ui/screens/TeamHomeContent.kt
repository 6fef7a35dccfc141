/*
 * Draws a team's home screen as one vertical column: the team name, an optional season label, a
 * spacer line and three buttons, each of which hands the view model's team id to its own
 * navigation callback.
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
import androidx.compose.ui.unit.dp
import com.evritia.soccer.domain.model.Team
import com.evritia.soccer.ui.components.BigButton
import com.evritia.soccer.ui.theme.Dimens
import com.evritia.soccer.ui.viewmodel.TeamHomeViewModel

/**
 * The caller owns navigation; this composable only reports which screen to open and for which team
 * id.
 */
@Composable
internal fun TeamHomeContent(
    team: Team,
    viewModel: TeamHomeViewModel,
    onOpenRoster: (String) -> Unit,
    onOpenLineup: (String) -> Unit,
    onOpenGames: (String) -> Unit,
) {
    // Dimens.itemSpacing separates every child, including the spacer Text, so the gap before the
    // buttons adds to the extra padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(team.name, style = MaterialTheme.typography.headlineMedium)
        // When seasonLabel is null, no Text is emitted and no gap is added for it.
        team.seasonLabel?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        // Blank line that adds extra space before the buttons
        Text(" ", modifier = Modifier.padding(bottom = 8.dp))
        // The id comes from viewModel.teamId, not from team, and is read when the button is
        // clicked.
        BigButton("Roster") { onOpenRoster(viewModel.teamId) }
        BigButton("Default Lineup") { onOpenLineup(viewModel.teamId) }
        BigButton("Games") { onOpenGames(viewModel.teamId) }
    }
}
