package com.evritia.soccer.ui.screens

import com.evritia.soccer.domain.model.GameStatus

internal fun statusLabel(status: GameStatus): String = when (status) {
    GameStatus.SCHEDULED -> "Scheduled"
    GameStatus.LIVE -> "Live"
    GameStatus.PAUSED -> "Paused"
    GameStatus.COMPLETED -> "Completed"
    GameStatus.UNKNOWN -> "Unknown"
}

/** Whole minutes and seconds, as mm:ss. */
internal fun formatClock(millis: Long): String {
    val totalSeconds = millis.coerceAtLeast(0L) / 1000
    return "${(totalSeconds / 60).toString().padStart(2, '0')}:${(totalSeconds % 60).toString().padStart(2, '0')}"
}

/** A typed YYYY-MM-DD date as the ISO timestamp the games API takes; blank stays blank. */
internal fun gameDateIso(date: String): String =
    date.trim().let { if (it.isBlank()) it else "${it}T00:00:00Z" }

/** A typed HH:MM time on [date] as an ISO timestamp, or null when blank. */
internal fun plannedEndTimeIso(date: String, time: String): String? =
    time.trim().ifBlank { null }?.let { "${date.trim()}T$it:00Z" }

/** The YYYY-MM-DD part of an ISO date or timestamp. */
internal fun isoDatePart(iso: String): String = iso.take(10)

/** The HH:MM part of an ISO timestamp, or blank. */
internal fun isoTimePart(iso: String?): String =
    if (iso != null && iso.length >= 16) iso.substring(11, 16) else ""
