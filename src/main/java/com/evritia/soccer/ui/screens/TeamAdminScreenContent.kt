/*
 * Renders the admin form for one loaded TeamAdminData: renaming the team, toggling player stats
 * tracking, connecting and syncing TeamSnap, opening position management, and setting the
 * post-game summary trainer. The class is itself a composable function of that data, so the caller
 * invokes it with each new snapshot and owns the syncing state and the two flags passed to the
 * constructor. The only state kept here is the team-name edit buffer. Most controls either call
 * the view model or only flip a flag or callback, and every label that reads data changes only
 * when new data arrives.
 */
package com.evritia.soccer.ui.screens

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evritia.soccer.ui.theme.Dimens
import com.evritia.soccer.ui.viewmodel.TeamAdminData
import com.evritia.soccer.ui.viewmodel.TeamAdminViewModel
import kotlin.text.trim

/**
 * Implementing the composable function type lets an instance be passed wherever a content lambda
 * taking TeamAdminData is expected. The two MutableState fields are only set to true here, and
 * nothing in this class reads them or sets them back.
 */
internal class TeamAdminScreenContent(
    private val model: TeamAdminViewModel,
    private val context: Context,
    private val onOpenPositions: (String) -> Unit,
    private val syncing: State<Boolean>,
    private val showDisconnectConfirm: MutableState<Boolean>,
    private val showTrainerSheet: MutableState<Boolean>,
) : @Composable (TeamAdminData) -> Unit {
    @Composable
    override fun invoke(data: TeamAdminData) {
        // Keyed on team id and name, so the buffer resets to the stored name when a different team
        // is shown or the stored name changes, and otherwise keeps the user's edits across
        // recompositions.
        var teamName by remember(data.team.id, data.team.name) { mutableStateOf(data.team.name) }

        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(Dimens.screenPadding),
            verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        ) {
            Text("Team Name", style = MaterialTheme.typography.headlineSmall)
            OutlinedTextField(
                value = teamName,
                onValueChange = { teamName = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
            )
            // Save is enabled only for a non-blank name whose trimmed form differs from the stored
            // one. For example, stored "Lions" with the field at "Lions  " stays disabled, and
            // "Lions FC" enables it. renameTeam receives the untrimmed text.
            TextButton(
                onClick = { model.renameTeam(teamName) },
                enabled = teamName.isNotBlank() && teamName.trim() != data.team.name,
            ) { Text("Save") }

            HorizontalDivider(Modifier.padding(vertical = 8.dp))

            Text("Player Stats", style = MaterialTheme.typography.headlineSmall)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    Text(
                        "Track detailed player stats",
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    // The caption describes the current setting, not what toggling would do.
                    Text(
                        if (data.team.statsTrackingEnabled) {
                            "Live games show per-player positions and stat buttons (goals, saves, assists, etc)."
                        } else {
                            "Live games show a simple score-only scoreboard instead of positions and per-player stats."
                        },
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // The switch position comes only from data. A tap sends the new value to the
                // model, and the switch stays where it was until recomposition brings data with
                // the changed flag.
                Switch(
                    checked = data.team.statsTrackingEnabled,
                    onCheckedChange = { model.setStatsTrackingEnabled(it) },
                )
            }

            HorizontalDivider(Modifier.padding(vertical = 8.dp))

            Text("TeamSnap Import", style = MaterialTheme.typography.headlineSmall)
            Text(
                "Pull your roster and schedule in from TeamSnap. One-way only -- nothing is written back to TeamSnap.",
                style = MaterialTheme.typography.bodyMedium,
            )

            HorizontalDivider(Modifier.padding(vertical = 8.dp))

            // The connected flag picks exactly one branch: either the connect button, or the
            // status, sync and disconnect controls.
            if (!data.syncStatus.connected) {
                // Opens model.connectUrl in a Custom Tab with the stored context. Nothing here
                // waits for the result, so the screen switches to the connected branch only when
                // later data reports it.
                OutlinedButton(
                    onClick = {
                        val customTabsIntent = CustomTabsIntent.Builder().build()
                        customTabsIntent.launchUrl(context, Uri.parse(model.connectUrl))
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) { Text("Connect TeamSnap") }
            } else {
                Text("Status: Connected", style = MaterialTheme.typography.bodyLarge)
                // A non-null lastSyncedAt is shown through its string form as-is, and null yields
                // the never-synced text.
                Text(
                    data.syncStatus.lastSyncedAt?.let { "Last synced: $it" } ?: "Never synced yet.",
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The error line needs both an exact "FAILED" status and a non-null message, so a
                // failure without a message adds nothing.
                if (data.syncStatus.lastSyncStatus == "FAILED" && data.syncStatus.lastSyncError != null) {
                    Text(
                        "Last sync failed: ${data.syncStatus.lastSyncError}",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.error,
                    )
                }
                // Disabled while syncing is true, so repeated taps cannot call syncNow again until
                // the caller's syncing state returns to false.
                OutlinedButton(
                    onClick = { model.syncNow() },
                    enabled = !syncing.value,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // The spinner and spacer are placed before the label inside the button row,
                    // only while a sync runs.
                    if (syncing.value) {
                        CircularProgressIndicator(strokeWidth = 2.dp)
                        Spacer(Modifier.width(Dimens.itemSpacing))
                    }
                    Text("Sync Now")
                }
                // Only raises the confirmation flag; the disconnect itself is not triggered here.
                TextButton(
                    onClick = { showDisconnectConfirm.value = true },
                    modifier = Modifier.fillMaxWidth(),
                ) { Text("Disconnect") }
            }

            HorizontalDivider(Modifier.padding(vertical = 8.dp))

            Text("Positions", style = MaterialTheme.typography.headlineSmall)
            Text(
                "Relabel positions to match your coaching style, mark the goalie, and choose which stat buttons show up on each position during a live game.",
                style = MaterialTheme.typography.bodyMedium,
            )
            // The id comes from the view model's teamId rather than from data.team.id.
            OutlinedButton(
                onClick = { onOpenPositions(model.teamId) },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Manage Positions") }

            HorizontalDivider(Modifier.padding(vertical = 8.dp))

            Text("Post-Game Summary", style = MaterialTheme.typography.headlineSmall)
            Text(
                "Every coach on this team automatically gets the post-game summary. Optionally add a trainer to receive it too.",
                style = MaterialTheme.typography.bodyMedium,
            )
            // Copying to a local val lets the null checks below smart-cast trainer.
            val trainer = data.team.trainer
            // With a trainer, the text is name and email, plus " -- one of your coaches" when
            // coachUserId is set. The if is an expression, so its result is concatenated to the
            // preceding string.
            Text(
                if (trainer != null) {
                    "Trainer: ${trainer.name} (${trainer.email})" +
                        if (trainer.coachUserId != null) " -- one of your coaches" else ""
                } else {
                    "No trainer configured."
                },
                style = MaterialTheme.typography.bodyLarge,
            )
            OutlinedButton(
                onClick = { showTrainerSheet.value = true },
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The when checks in order: no trainer gives "Add Trainer", a trainer linked to a
                // coach gives "Change Trainer", and any other trainer gives "Edit / Remove
                // Trainer".
                Text(
                    when {
                        trainer == null -> "Add Trainer"
                        trainer.coachUserId != null -> "Change Trainer"
                        else -> "Edit / Remove Trainer"
                    },
                )
            }
        }
    }
}
