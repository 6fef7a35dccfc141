/*
 * Shows the app name full screen, fading in from transparent and growing from 80% to full size in
 * one tween, then hands control back through the callback. One Animatable, kept across
 * recompositions, drives both alpha and scale: at progress 0.5 the text is half opaque and at
 * scale 0.9.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale

private const val SPLASH_ANIMATION_MILLIS = 700

/** Fades and scales in the app name, then calls [onComplete] once. */
@Composable
fun SplashScreen(onComplete: () -> Unit) {
    val progress = remember { Animatable(0f) }
    // The effect below is launched only once, so it reads the callback through updated state and
    // calls the latest one passed in rather than the one from the first composition.
    val currentOnComplete by rememberUpdatedState(onComplete)

    LaunchedEffect(Unit) {
        progress.animateTo(1f, animationSpec = tween(SPLASH_ANIMATION_MILLIS))
        // Runs only after animateTo returns, so the callback waits for the full animation; if the
        // effect is cancelled first, it is not called.
        currentOnComplete()
    }

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            "Soccer Coach",
            style = MaterialTheme.typography.headlineLarge,
            modifier = Modifier
                .alpha(progress.value)
                .scale(0.8f + 0.2f * progress.value),
        )
    }
}
