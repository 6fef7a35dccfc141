/*
 * Lets the user pick one player, or optionally none, from a modal bottom sheet. Picking does not
 * close the sheet. The caller owns sheetState and must stop showing the sheet in onPick or
 * onDismiss. Swiping down or tapping the scrim calls onDismiss, not onPick.
 */
package com.evritia.soccer.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.evritia.soccer.domain.model.Player
import com.evritia.soccer.ui.theme.Dimens

/**
 * A bottom sheet listing [players] as "#<jersey> <name>"; [onPick] receives the tapped player's id,
 * or null from the "None" row shown when [allowNone] is set.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlayerPickerSheet(
    sheetState: SheetState,
    title: String,
    players: List<Player>,
    allowNone: Boolean,
    onPick: (String?) -> Unit,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Text(
            title,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(horizontal = Dimens.screenPadding),
        )
        LazyColumn {
            // The None row comes first, has no key and passes null, so callers must treat null as
            // clearing the choice.
            if (allowNone) {
                item {
                    ListItem(
                        headlineContent = { Text("None") },
                        modifier = Modifier.clickable { onPick(null) },
                    )
                }
            }
            // Rows are keyed by id, and LazyColumn throws on duplicate keys, so every id in
            // players must be unique. A player with jersey 7 shows as "#7 <name>", and one with a
            // null jersey shows only the name.
            items(players, key = { it.id }) { player ->
                ListItem(
                    headlineContent = {
                        Text(player.jerseyNumber?.let { "#$it ${player.fullName}" } ?: player.fullName)
                    },
                    modifier = Modifier.clickable { onPick(player.id) },
                )
            }
        }
    }
}
