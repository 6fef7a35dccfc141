/*
 * Returns a row-scoped composable lambda for the live game top bar. Every piece of state it reads
 * or writes arrives as a State holder owned by the caller, so the confirmation and edit dialogs it
 * raises are shown elsewhere. Menu entries are picked from the latest UiState each time the menu
 * composes. Every menu item closes the menu before it acts.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.evritia.soccer.domain.model.GameStatus
import com.evritia.soccer.ui.UiState
import com.evritia.soccer.ui.viewmodel.LiveGameUiData
import com.evritia.soccer.ui.viewmodel.LiveGameViewModel

/**
 * Builds the live game top-bar actions: keep-screen-on and touch-lock toggles, plus an overflow menu
 * whose entries depend on the current game status.
 */
@Composable
@Suppress("LongParameterList")
internal fun TopBarActions(
  keepScreenOn: MutableState<Boolean>,
  touchLocked: MutableState<Boolean>,
  showMenu: MutableState<Boolean>,
  viewModel: LiveGameViewModel,
  onViewSummary: (String) -> Unit,
  uiState: State<UiState<LiveGameUiData>>,
  showEndConfirm: MutableState<Boolean>,
  showEditDialog: MutableState<Boolean>,
): @Composable RowScope.() -> Unit {
  // The lambda captures the holders rather than their values, so each recomposition reads the
  // current state.
  return {
    // The checked state and the icon both follow keepScreenOn, so the Visibility icon shows while
    // it is true.
    IconToggleButton(
      checked = keepScreenOn.value,
      onCheckedChange = { keepScreenOn.value = it },
    ) {
      Icon(
        imageVector = if (keepScreenOn.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
        contentDescription = "Keep screen on",
      )
    }
    IconToggleButton(
      checked = touchLocked.value,
      onCheckedChange = { touchLocked.value = it },
    ) {
      Icon(
        imageVector = if (touchLocked.value) Icons.Filled.Lock else Icons.Filled.LockOpen,
        contentDescription = "Lock touch",
      )
    }
    IconButton(
      onClick = { showMenu.value = true },
    ) { Icon(Icons.Filled.MoreVert, contentDescription = "More") }
    DropdownMenu(
      expanded = showMenu.value,
      onDismissRequest = { showMenu.value = false },
    ) {
      // When uiState is not Success, data and status are null, no condition below matches, and the
      // menu opens with no items.
      val data = (uiState.value as? UiState.Success<LiveGameUiData>)?.data
      val status = data?.game?.status
      // LIVE offers Pause and End Game; End Game only sets showEndConfirm, leaving the actual
      // ending to whoever shows the confirmation.
      if (status == GameStatus.LIVE) {
        DropdownMenuItem(
          text = { Text("Pause") },
          onClick = {
            showMenu.value = false
            viewModel.pauseGame()
          },
        )
        DropdownMenuItem(
          text = { Text("End Game") },
          onClick = {
            showMenu.value = false
            showEndConfirm.value = true
          },
        )
      }
      if (status == GameStatus.PAUSED) {
        DropdownMenuItem(
          text = { Text("Resume") },
          onClick = {
            showMenu.value = false
            viewModel.resumeGame()
          },
        )
      }
      // View Summary passes the view model's gameId, not an id taken from data.game, to the
      // navigation callback.
      if (status == GameStatus.COMPLETED) {
        DropdownMenuItem(
          text = { Text("View Summary") },
          onClick = {
            showMenu.value = false
            onViewSummary(viewModel.gameId)
          },
        )
      }
      // Edit Game does not depend on status: it appears for any Success state whose game has no
      // finalizedAt. For example, a COMPLETED but unfinalized game lists both View Summary and
      // Edit Game.
      if (data != null && data.game.finalizedAt == null) {
        DropdownMenuItem(
          text = { Text("Edit Game") },
          onClick = {
            showMenu.value = false
            showEditDialog.value = true
          },
        )
      }
    }
  }
}
