package com.evritia.soccer.ui.screens

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Consumes every pointer change in the initial pass so nothing beneath receives it.
internal suspend fun AwaitPointerEventScope.consumePointerEvents() {
    // Never returns on its own; it runs until the enclosing pointer-input coroutine is cancelled.
    while (true) {
        awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consume() }
    }
}
