package com.evritia.soccer.ui.viewmodel

/** Goal celebration signal for one player. */
data class GoalCelebration(
    val playerId: String,
    /** Tells apart repeated celebrations for the same player. */
    val nonce: Long,
)
