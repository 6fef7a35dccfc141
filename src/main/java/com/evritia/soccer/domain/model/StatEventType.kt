/*
 * Lists the eight kinds of event a StatEvent can record.
 */
package com.evritia.soccer.domain.model

enum class StatEventType {
    TEAM_GOAL,
    SAVE,
    ASSIST,
    OPPONENT_GOAL_AGAINST,
    TACKLE,
    TURNOVER,
    SHOT,
    INTERCEPTION
}
