/*
 * Reports the TeamSnap connection plus the nullable time, status and error of the last sync.
 */
package com.evritia.soccer.domain.model

data class TeamSnapSyncStatus(
    val connected: Boolean,
    val lastSyncedAt: String?,
    val lastSyncStatus: String?,
    val lastSyncError: String?
)
