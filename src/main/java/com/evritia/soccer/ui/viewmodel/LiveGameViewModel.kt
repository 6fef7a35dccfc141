package com.evritia.soccer.ui.viewmodel

import com.evritia.soccer.domain.model.StatEventType

private const val DEFAULT_TEMPLATE_NAME = "Default"

/** Short display label for a stat event type. */
private fun StatEventType.label(): String = when (this) {
    // This when has no else branch, so adding a StatEventType value fails to compile until it gets
    // a label here.
    StatEventType.TEAM_GOAL -> "Goal"
    StatEventType.SAVE -> "Save"
    StatEventType.ASSIST -> "Assist"
    StatEventType.OPPONENT_GOAL_AGAINST -> "Goal against"
    StatEventType.TACKLE -> "Tackle"
    StatEventType.TURNOVER -> "Turnover"
    StatEventType.SHOT -> "Shot"
    StatEventType.INTERCEPTION -> "Interception"
}
