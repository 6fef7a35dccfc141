package com.evritia.soccer.data.remote.dto

/**
 * Tri-state patch for a nullable string field. Distinguishes "leave the field
 * untouched" from "explicitly clear it" from "set it to this value."
 */
sealed interface PlannedEndTimePatch {
    /** Leave the existing value untouched. */
    object Unset : PlannedEndTimePatch

    /** Field present with this ISO-8601 instant; null clears the existing value. */
    data class Provided(val iso: String?) : PlannedEndTimePatch
}
