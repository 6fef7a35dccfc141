package com.evritia.soccer.data.repository

import com.evritia.soccer.data.local.TokenManager
import com.evritia.soccer.data.remote.ApiConfig
import com.evritia.soccer.data.remote.apiCall
import com.evritia.soccer.data.remote.apiCallUnit
import com.evritia.soccer.data.remote.api.TeamSnapApi
import com.evritia.soccer.domain.model.TeamSnapStaffMember
import com.evritia.soccer.domain.model.TeamSnapSyncStatus
import com.evritia.soccer.domain.repository.TeamSnapRepository

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TeamSnapRepositoryImpl @Inject constructor(
    private val api: TeamSnapApi,
    private val tokenManager: TokenManager
) : TeamSnapRepository {

    /**
     * Builds the URL locally without a network request. For team "t1" it gives ApiConfig.baseUrl,
     * then "teams/t1/teamsnap/connect?token=", then the stored access token.
     */
    override fun connectUrl(teamId: String): String {
        val token = tokenManager.getAccessToken().orEmpty()
        return "${ApiConfig.baseUrl}teams/$teamId/teamsnap/connect?token=$token"
    }

    override suspend fun syncStatus(teamId: String): Result<TeamSnapSyncStatus> =
        apiCall { api.syncStatus(teamId) }.map { it.toDomain() }

    /**
     * The sync response body is dropped. On success, a second request through syncStatus supplies
     * the returned status. A failure passes through unchanged.
     */
    override suspend fun sync(teamId: String): Result<TeamSnapSyncStatus> =
        apiCall { api.sync(teamId) }.fold(
            onSuccess = { syncStatus(teamId) },
            onFailure = { Result.failure(it) }
        )

    override suspend fun disconnect(teamId: String): Result<Unit> =
        apiCallUnit { api.disconnect(teamId) }

    override suspend fun fetchStaff(teamId: String): Result<List<TeamSnapStaffMember>> =
        apiCall { api.staff(teamId) }.map { dto ->
            dto.staff.map { it.toDomain() }
        }
}
