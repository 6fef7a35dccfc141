/*
 * Adapts the staff endpoints of StaffApi to the StaffRepository interface, one team at a time.
 * Each method makes one API call through apiCall or apiCallUnit, which yield a Result. On success,
 * Result.map turns the response DTOs into StaffMember domain models, and failures pass through
 * unchanged.
 */
package com.evritia.soccer.data.repository

import com.evritia.soccer.data.remote.apiCall
import com.evritia.soccer.data.remote.apiCallUnit
import com.evritia.soccer.data.remote.api.StaffApi
import com.evritia.soccer.data.remote.dto.CreateStaffMemberRequest
import com.evritia.soccer.data.remote.dto.UpdateStaffMemberRequest
import com.evritia.soccer.domain.model.StaffMember
import com.evritia.soccer.domain.repository.StaffRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance holds only the injected api, so calls keep no state between them.
 */
@Singleton
class StaffRepositoryImpl @Inject constructor(
    private val api: StaffApi
) : StaffRepository {

    /**
     * An empty staffMembers list becomes a successful empty list, not a failure.
     */
    override suspend fun listStaff(teamId: String): Result<List<StaffMember>> =
        apiCall { api.listStaff(teamId) }.map { response ->
            response.staffMembers.map { it.toDomain() }
        }

    override suspend fun createStaff(teamId: String, fullName: String, role: String?): Result<StaffMember> =
        apiCall { api.createStaff(teamId, CreateStaffMemberRequest(fullName, role)) }
            .map { it.staffMember.toDomain() }

    /**
     * A null field is left out of the request, so the server keeps its value.
     */
    override suspend fun updateStaff(
        teamId: String,
        staffMemberId: String,
        fullName: String?,
        role: String?
    ): Result<StaffMember> =
        apiCall { api.updateStaff(teamId, staffMemberId, UpdateStaffMemberRequest(fullName, role)) }
            .map { it.staffMember.toDomain() }

    /**
     * No response body is mapped, so success carries only Unit.
     */
    override suspend fun deleteStaff(teamId: String, staffMemberId: String): Result<Unit> =
        apiCallUnit { api.deleteStaff(teamId, staffMemberId) }
}
