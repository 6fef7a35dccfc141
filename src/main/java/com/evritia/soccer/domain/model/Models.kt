package com.evritia.soccer.domain.model

/** Parses a role name, falling back to [TeamRole.UNKNOWN] for unrecognized values. */
fun String.toTeamRole(): TeamRole =
    runCatching { TeamRole.valueOf(this) }.getOrDefault(TeamRole.UNKNOWN)

/** Parses a status name, falling back to [GameStatus.UNKNOWN] for unrecognized values. */
fun String.toGameStatus(): GameStatus =
    runCatching { GameStatus.valueOf(this) }.getOrDefault(GameStatus.UNKNOWN)
