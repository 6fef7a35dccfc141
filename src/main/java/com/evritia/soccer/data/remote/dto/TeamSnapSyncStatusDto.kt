/*
 * Serializable sync-status snapshot; defaults let missing JSON keys decode as not connected with
 * null sync details.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TeamSnapSyncStatusDto(
    val connected: Boolean = false,
    val lastSyncedAt: String? = null,
    val lastSyncStatus: String? = null,
    val lastSyncError: String? = null,
)
