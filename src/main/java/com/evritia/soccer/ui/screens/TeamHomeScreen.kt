/*
 * Shows one team's home page: a top bar with back and team-admin actions, and a body chosen by the
 * view model's load state. The title shows the team name only once the state is Success and reads
 * "Team" otherwise. The admin action reads teamId from the view model, not from the loaded team,
 * so it does not depend on the load state. The body hands the loaded team, the view model and the
 * roster, lineup and games callbacks to TeamHomeContent, and passes load as the retry action.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evritia.soccer.ui.UiState
import com.evritia.soccer.ui.components.UiStateScaffold
import com.evritia.soccer.ui.viewmodel.TeamHomeViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TeamHomeScreen(
    onNavigateBack: () -> Unit,
    onNavigateToRoster: (String) -> Unit,
    onNavigateToLineup: (String) -> Unit,
    onNavigateToGameList: (String) -> Unit,
    onNavigateToAdmin: (String) -> Unit,
    viewModel: TeamHomeViewModel = hiltViewModel(),
) {
    // Collected with lifecycle awareness, so the flow is observed only while the screen is at
    // least started.
    val state by viewModel.state.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text((state as? UiState.Success)?.data?.name ?: "Team") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = { onNavigateToAdmin(viewModel.teamId) }) {
                        Icon(Icons.Default.Settings, contentDescription = "Team admin")
                    }
                },
            )
        },
    ) { padding ->
        UiStateScaffold(state = state, onRetry = viewModel::load, modifier = Modifier.padding(padding)) { team ->
            TeamHomeContent(
                team = team,
                viewModel = viewModel,
                onOpenRoster = onNavigateToRoster,
                onOpenLineup = onNavigateToLineup,
                onOpenGames = onNavigateToGameList,
            )
        }
    }
}
