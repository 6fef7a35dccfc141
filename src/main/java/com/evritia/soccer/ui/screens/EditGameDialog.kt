/*
 * Shows a dialog prefilled from a Game, lets the user edit its fields as plain text, and converts
 * them back into the values the games API takes. The date and time text become ISO timestamps
 * through the GameFormatting helpers. The planned end time becomes a three-way update, so the
 * caller can tell setting, clearing and leaving it alone apart. GameFields is shared with the
 * create dialog, so both forms show the same fields.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.evritia.soccer.domain.model.Game
import com.evritia.soccer.domain.repository.PlannedEndTimeUpdate
import com.evritia.soccer.ui.components.FormDialog

/** Edits a game's opponent, date, location and planned end time. */
@Composable
internal fun EditGameDialog(
    game: Game,
    onSave: (opponentName: String, gameDate: String, location: String?, plannedEndTime: PlannedEndTimeUpdate) -> Unit,
    onDismiss: () -> Unit,
) {
    // remember has no key, so the fields keep the values from the first composition until the
    // dialog leaves the composition.
    var opponent by remember { mutableStateOf(game.opponentName) }
    var date by remember { mutableStateOf(isoDatePart(game.gameDate)) }
    var location by remember { mutableStateOf(game.location.orEmpty()) }
    // Takes characters 11 to 15 of the stored timestamp, its HH:MM part. A null or shorter value
    // starts blank.
    var endTime by remember { mutableStateOf(isoTimePart(game.plannedEndTime)) }
    FormDialog(
        title = "Edit game",
        confirmText = "Save",
        onConfirm = {
            // An unchanged date keeps the stored value as it is.
            val gameDate = if (date.trim() == isoDatePart(game.gameDate)) game.gameDate else gameDateIso(date)
            val plannedEnd = plannedEndTimeIso(date, endTime)
            onSave(
                opponent.trim(),
                gameDate,
                location.trim().ifBlank { null },
                when {
                    // The end time is rebuilt from the typed date, so any non-blank time is sent
                    // as a Value even when nothing changed. A blank time with a stored end time
                    // gives Clear, and a blank time with none stored gives Unset.
                    plannedEnd != null -> PlannedEndTimeUpdate.Value(plannedEnd)
                    game.plannedEndTime != null -> PlannedEndTimeUpdate.Clear
                    else -> PlannedEndTimeUpdate.Unset
                },
            )
        },
        onDismiss = onDismiss,
    ) {
        // Each value goes in with its setter, so the text fields are controlled by this dialog's
        // state.
        GameFields(opponent, { opponent = it }, date, { date = it }, location, { location = it }, endTime, { endTime = it })
    }
}

/** The game form's fields, shared by the create and edit dialogs (they stand in the dialog's column). */
@Composable
internal fun GameFields(
    opponent: String,
    onOpponent: (String) -> Unit,
    date: String,
    onDate: (String) -> Unit,
    location: String,
    onLocation: (String) -> Unit,
    endTime: String,
    onEndTime: (String) -> Unit,
) {
    OutlinedTextField(value = opponent, onValueChange = onOpponent, label = { Text("Opponent") }, singleLine = true)
    OutlinedTextField(
        value = date,
        onValueChange = onDate,
        label = { Text("Date") },
        placeholder = { Text("YYYY-MM-DD") },
        singleLine = true,
    )
    OutlinedTextField(value = location, onValueChange = onLocation, label = { Text("Location") }, singleLine = true)
    OutlinedTextField(
        value = endTime,
        onValueChange = onEndTime,
        label = { Text("Planned end time") },
        placeholder = { Text("HH:MM") },
        singleLine = true,
    )
}
