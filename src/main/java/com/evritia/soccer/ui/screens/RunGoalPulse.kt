/*
 * Plays a one-shot half-second pulse when the goal celebration belongs to the given player, and
 * shows the pulse only while it runs.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import com.evritia.soccer.ui.viewmodel.GoalCelebration

internal suspend fun runGoalPulse(
    goalCelebration: GoalCelebration?,
    playerId: String,
    pulseProgress: Animatable<Float, AnimationVector1D>,
    pulseVisible: MutableState<Boolean>,
) {
    if (goalCelebration?.playerId == playerId) {
        pulseVisible.value = true
        // Snapping to zero first restarts the pulse from the beginning, even if an earlier run
        // left it at one.
        pulseProgress.snapTo(0f)
        pulseProgress.animateTo(1f, tween(durationMillis = 500, easing = LinearOutSlowInEasing))
        pulseVisible.value = false
    }
}
