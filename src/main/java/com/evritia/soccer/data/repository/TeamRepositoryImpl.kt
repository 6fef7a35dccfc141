/*
 * Implements the team repository by forwarding each operation to the injected TeamsApi through
 * apiCall or apiCallUnit, then converting response wrappers into domain models with Result.map.
 * The class holds no state except the api, so the calls can run in any order. A failed Result
 * skips the map block and is returned unchanged.
 */
package com.evritia.soccer.data.repository

import com.evritia.soccer.data.remote.apiCall
import com.evritia.soccer.data.remote.apiCallUnit
import com.evritia.soccer.data.remote.api.TeamsApi
import com.evritia.soccer.data.remote.dto.CreateTeamRequest
import com.evritia.soccer.data.remote.dto.InviteRequest
import com.evritia.soccer.data.remote.dto.PutTrainerRequest
import com.evritia.soccer.data.remote.dto.UpdateTeamRequest
import com.evritia.soccer.domain.model.Team
import com.evritia.soccer.domain.model.TeamMember
import com.evritia.soccer.domain.repository.TeamRepository

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TeamRepositoryImpl @Inject constructor(
    private val api: TeamsApi,
) : TeamRepository {

    override suspend fun createTeam(name: String): Result<Team> =
        apiCall { api.createTeam(CreateTeamRequest(name)) }.map { it.team.toDomain() }

    override suspend fun listTeams(): Result<List<Team>> =
        apiCall { api.listTeams() }.map { resp -> resp.teams.map { it.toDomain() } }

    override suspend fun getTeam(teamId: String): Result<Team> =
        apiCall { api.getTeam(teamId) }.map { it.team.toDomain() }

    /**
     * Null arguments go into UpdateTeamRequest as given, and this method does no validation of
     * them.
     */
    override suspend fun updateTeam(teamId: String, name: String?, statsTrackingEnabled: Boolean?): Result<Team> =
        apiCall { api.updateTeam(teamId, UpdateTeamRequest(name, statsTrackingEnabled)) }.map { it.team.toDomain() }

    /**
     * The empty map block throws away the response body and keeps only success or failure, as
     * Unit.
     */
    override suspend fun invite(teamId: String, email: String): Result<Unit> =
        apiCall { api.invite(teamId, InviteRequest(email)) }.map { }

    override suspend fun listMembers(teamId: String): Result<List<TeamMember>> =
        apiCall { api.listMembers(teamId) }.map { resp -> resp.members.map { it.toDomain() } }

    /**
     * Uses apiCallUnit, so no response body is mapped here.
     */
    override suspend fun removeMember(teamId: String, userId: String): Result<Unit> =
        apiCallUnit { api.removeMember(teamId, userId) }

    /**
     * All three trainer identifiers are optional and sent as given, and nothing here requires any
     * one of them.
     */
    override suspend fun putTrainer(teamId: String, name: String?, email: String?, coachUserId: String?): Result<Team> =
        apiCall { api.putTrainer(teamId, PutTrainerRequest(name, email, coachUserId)) }.map { it.team.toDomain() }
}
