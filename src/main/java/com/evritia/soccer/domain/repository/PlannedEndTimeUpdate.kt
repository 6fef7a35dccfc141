/*
 * A sealed choice of Unset, Clear or a Value holding an iso string, so a when over it is
 * exhaustive.
 */
package com.evritia.soccer.domain.repository

sealed interface PlannedEndTimeUpdate {
    object Unset : PlannedEndTimeUpdate
    object Clear : PlannedEndTimeUpdate
    data class Value(val iso: String) : PlannedEndTimeUpdate
}
