/*
 * Lists the view model's teams and lets the user create a team or log out. The list state feeds
 * UiStateScaffold. Each snackbar request goes to ObserveSnackbar and is acknowledged back through
 * snackbarShown. The create dialog's visibility and draft name live only in this composable.
 * Tapping a row hands the whole Team to the navigation callback, and logout passes the login
 * navigation to the view model as a callback, so the view model decides when it runs.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evritia.soccer.domain.model.Team
import com.evritia.soccer.ui.components.FormDialog
import com.evritia.soccer.ui.components.ObserveSnackbar
import com.evritia.soccer.ui.components.UiStateScaffold
import com.evritia.soccer.ui.theme.Dimens
import com.evritia.soccer.ui.viewmodel.TeamListViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TeamListScreen(
    onNavigateToTeam: (Team) -> Unit,
    onNavigateToLogin: () -> Unit,
    viewModel: TeamListViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbarRequest by viewModel.snackbar.collectAsStateWithLifecycle()
    // One host for the screen's lifetime; the Scaffold's snackbarHost slot and ObserveSnackbar
    // must share it.
    val snackbarHostState = remember { SnackbarHostState() }
    // Plain remember, not rememberSaveable, so an open dialog and its typed name are lost when the
    // activity is recreated, for example on rotation.
    var showCreateDialog by remember { mutableStateOf(false) }
    var newTeamName by remember { mutableStateOf("") }

    // Displays each new request in the shared host and reports it back through snackbarShown once
    // shown.
    ObserveSnackbar(
        request = snackbarRequest,
        hostState = snackbarHostState,
        onShown = viewModel::snackbarShown,
    )

    // The FAB clears the draft name before opening the dialog, so each create starts from an empty
    // field even though the name state outlives the dialog.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Teams") },
                actions = {
                    TextButton(onClick = { viewModel.logout(onNavigateToLogin) }) { Text("Log out") }
                },
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = {
                    newTeamName = ""
                    showCreateDialog = true
                },
                icon = { Icon(Icons.Default.Add, contentDescription = null) },
                text = { Text("New team") },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        UiStateScaffold(state = state, onRetry = viewModel::load, modifier = Modifier.padding(padding)) { teams ->
            if (teams.isEmpty()) {
                // Reached when the content lambda gets an empty list; it shows this hint in place
                // of an empty column.
                Text(
                    "No teams yet. Tap New team to create one.",
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.padding(Dimens.screenPadding),
                )
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(Dimens.screenPadding),
                    verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
                ) {
                    // Rows are keyed by team id, so they keep their identity when teams are added
                    // or reordered; ids must be unique, since a duplicate key makes the lazy list
                    // throw.
                    items(teams, key = { it.id }) { team ->
                        ListItem(
                            headlineContent = { Text(team.name) },
                            supportingContent = team.seasonLabel?.let { label -> { Text(label) } },
                            modifier = Modifier.fillMaxWidth().clickable { onNavigateToTeam(team) },
                        )
                    }
                }
            }
        }
    }

    // A blank name is passed on as typed; createTeam ignores it.
    if (showCreateDialog) {
        // Confirm sends the draft as typed and closes the dialog at once, without waiting for the
        // create to finish. Dismiss only hides it, and the draft stays in state until the FAB
        // clears it.
        FormDialog(
            title = "Create team",
            confirmText = "Create",
            onConfirm = {
                viewModel.createTeam(newTeamName)
                showCreateDialog = false
            },
            onDismiss = { showCreateDialog = false },
        ) {
            // singleLine keeps the Enter key from putting a line break into the team name.
            OutlinedTextField(
                value = newTeamName,
                onValueChange = { newTeamName = it },
                label = { Text("Team name") },
                singleLine = true,
            )
        }
    }
}
