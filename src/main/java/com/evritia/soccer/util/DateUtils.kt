package com.evritia.soccer.util

import java.time.OffsetDateTime
import java.time.format.DateTimeParseException

object DateUtils {

    /** Epoch millis of an ISO-8601 timestamp with offset ("2024-05-01T10:00:00Z"); null if absent or unparsable. */
    fun parseIsoToMillis(iso: String?): Long? {
        if (iso.isNullOrBlank()) return null
        return try {
            OffsetDateTime.parse(iso).toInstant().toEpochMilli()
        } catch (e: DateTimeParseException) {
            null
        }
    }

    /**
     * Milliseconds from [startMillis] to [endMillis] with the paused intervals left out. A pause
     * with a null end is still running and counts as paused up to [endMillis].
     */
    fun effectiveElapsedMillis(startMillis: Long, endMillis: Long, pauses: List<Pair<Long, Long?>>): Long {
        if (endMillis <= startMillis) return 0L
        val paused = pauses.sumOf { (pauseStart, pauseEnd) ->
            val from = maxOf(pauseStart, startMillis)
            val to = minOf(pauseEnd ?: endMillis, endMillis)
            (to - from).coerceAtLeast(0L)
        }
        return (endMillis - startMillis - paused).coerceAtLeast(0L)
    }
}
