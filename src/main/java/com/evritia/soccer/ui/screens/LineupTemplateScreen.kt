/*
 * Screen for editing the default lineup. It gets loaded data and snackbar requests from
 * LineupTemplateViewModel and passes each loaded value to content built by LineupContent. The
 * sheet state, coroutine scope and picker position are created here and handed to LineupContent,
 * so the picker and its hiding share the same state objects.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evritia.soccer.ui.components.ObserveSnackbar
import com.evritia.soccer.ui.components.UiStateScaffold
import com.evritia.soccer.ui.viewmodel.LineupTemplateViewModel

/**
 * Entry point for the default lineup route; the view model comes from Hilt unless a caller passes
 * one in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LineupTemplateScreen(
    onNavigateBack: () -> Unit,
    viewModel: LineupTemplateViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbarRequest by viewModel.snackbar.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // With partial expansion skipped, the sheet opens straight to its full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // Null means no picker is open; otherwise it is the id of the position being filled. It is
    // remembered without keys, so this same instance lives as long as the screen.
    val pickerPositionId = remember { mutableStateOf<String?>(null) }
    // Rebuilt only when the view model, sheet state or scope changes, not on every recomposition.
    // pickerPositionId is not a key because its instance never changes.
    val content = remember(viewModel, sheetState, scope) {
        LineupContent(sheetState, viewModel, scope, pickerPositionId)
    }

    ObserveSnackbar(
        request = snackbarRequest,
        hostState = snackbarHostState,
        onShown = viewModel::snackbarShown,
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Default Lineup") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        UiStateScaffold(state = state, onRetry = viewModel::load, modifier = Modifier.padding(padding)) { data ->
            content(data)
        }
    }
}
