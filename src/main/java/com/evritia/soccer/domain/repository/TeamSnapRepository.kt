/*
 * Declares the calls linking a team to TeamSnap. Status, sync, disconnect and staff fetch suspend
 * and return Results, while connectUrl returns a String directly.
 */
package com.evritia.soccer.domain.repository

import com.evritia.soccer.domain.model.TeamSnapStaffMember
import com.evritia.soccer.domain.model.TeamSnapSyncStatus

interface TeamSnapRepository {
    suspend fun syncStatus(teamId: String): Result<TeamSnapSyncStatus>
    /**
     * A sync returns the same status type as syncStatus.
     */
    suspend fun sync(teamId: String): Result<TeamSnapSyncStatus>
    suspend fun disconnect(teamId: String): Result<Unit>
    suspend fun fetchStaff(teamId: String): Result<List<TeamSnapStaffMember>>
    /**
     * This call neither suspends nor wraps its value in a Result.
     */
    fun connectUrl(teamId: String): String
}
