/*
 * Copies each field of a TeamSnap sync-status DTO into the domain TeamSnapSyncStatus, for the
 * repository's syncStatus and sync results.
 */
@file:JvmName("TeamSnapRepositoryImplKt")

package com.evritia.soccer.data.repository

import com.evritia.soccer.data.remote.dto.TeamSnapSyncStatusDto
import com.evritia.soccer.domain.model.TeamSnapSyncStatus

internal fun TeamSnapSyncStatusDto.toDomain() = TeamSnapSyncStatus(
    connected = connected,
    lastSyncedAt = lastSyncedAt,
    lastSyncStatus = lastSyncStatus,
    lastSyncError = lastSyncError
)
