/*
 * Lists five game states: scheduled, live, paused, completed and unknown.
 */
package com.evritia.soccer.domain.model

enum class GameStatus {
    SCHEDULED,
    LIVE,
    PAUSED,
    COMPLETED,
    UNKNOWN,
}
