/*
 * Declares team calls, each suspending and returning a Result. Most take a team id. Listing takes
 * none, and creating takes only a name.
 */
package com.evritia.soccer.domain.repository

import com.evritia.soccer.domain.model.Team
import com.evritia.soccer.domain.model.TeamMember

interface TeamRepository {
    suspend fun listTeams(): Result<List<Team>>
    suspend fun createTeam(name: String): Result<Team>
    suspend fun getTeam(teamId: String): Result<Team>
    /**
     * Both name and statsTrackingEnabled default to null, so either may be omitted.
     */
    suspend fun updateTeam(teamId: String, name: String? = null, statsTrackingEnabled: Boolean? = null): Result<Team>
    /**
     * Every trainer field defaults to null, and the call returns the whole Team rather than a
     * Trainer.
     */
    suspend fun putTrainer(
        teamId: String,
        name: String? = null,
        email: String? = null,
        coachUserId: String? = null,
    ): Result<Team>
    suspend fun listMembers(teamId: String): Result<List<TeamMember>>
    /**
     * An invite is addressed by email and returns only success or failure.
     */
    suspend fun invite(teamId: String, email: String): Result<Unit>
    suspend fun removeMember(teamId: String, userId: String): Result<Unit>
}
