/*
 * Renders exactly one layout for each UiState case, each filling the available size, so the screen
 * area stays the same from loading to data. The caller's modifier, often the Scaffold padding,
 * goes on the container of each case. Retry only calls onRetry, so setting the state back to
 * Loading is the caller's job.
 */
package com.evritia.soccer.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.evritia.soccer.ui.UiState
import com.evritia.soccer.ui.theme.Dimens

/** Shows a spinner while loading, the message with Retry on error, and [content] on success. */
@Composable
fun <T> UiStateScaffold(
    state: UiState<T>,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (T) -> Unit,
) {
    when (state) {
        is UiState.Loading -> Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        is UiState.Error -> Column(
            modifier = modifier
                .fillMaxSize()
                .padding(Dimens.screenPadding),
            verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The message is shown as given, which for API failures is the backend's error text or
            // "HTTP <code>".
            Text(state.message, color = MaterialTheme.colorScheme.error)
            Button(onClick = onRetry) { Text("Retry") }
        }
        is UiState.Success -> Box(modifier.fillMaxSize()) {
            // content is placed in a plain Box, so several top-level elements would stack on top
            // of each other. Callers give it a single root layout.
            content(state.data)
        }
    }
}
