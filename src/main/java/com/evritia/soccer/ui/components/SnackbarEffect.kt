package com.evritia.soccer.ui.components

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.evritia.soccer.ui.SnackbarRequest
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val AUTO_DISMISS_MILLIS = 5_000L

/**
 * Shows [request] (if non-null, keyed by its id so a new request retriggers) and
 * calls [onShown] once it's dismissed or acted on.
 *
 * A snackbar with an action label would otherwise stay on screen indefinitely, so whichever
 * snackbar is currently showing is dismissed after [AUTO_DISMISS_MILLIS].
 */
@Composable
fun ObserveSnackbar(request: SnackbarRequest?, hostState: SnackbarHostState, onShown: () -> Unit) {
    // Recomposing with the same id never reshows the request.
    LaunchedEffect(request?.id) {
        if (request == null) return@LaunchedEffect
        coroutineScope {
            val dismissJob = launch {
                delay(AUTO_DISMISS_MILLIS)
                hostState.currentSnackbarData?.dismiss()
            }
            val result = hostState.showSnackbar(
                message = request.message,
                actionLabel = request.actionLabel,
            )
            // Stop the timer once this snackbar ends, so it cannot dismiss one shown later.
            dismissJob.cancel()
            if (result == SnackbarResult.ActionPerformed) request.onAction?.invoke()
        }
        // Reached only after the snackbar is gone; a new id cancels this effect mid-show and skips
        // it.
        onShown()
    }
}
