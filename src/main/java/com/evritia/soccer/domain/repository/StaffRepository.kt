/*
 * Declares team-scoped staff member operations, each suspending and returning a Result.
 */
package com.evritia.soccer.domain.repository

import com.evritia.soccer.domain.model.StaffMember

interface StaffRepository {
    suspend fun listStaff(teamId: String): Result<List<StaffMember>>
    /**
     * The role is nullable, so a staff member can be created with only a name.
     */
    suspend fun createStaff(teamId: String, fullName: String, role: String?): Result<StaffMember>
    /**
     * Both fullName and role default to null, so either may be omitted.
     */
    suspend fun updateStaff(teamId: String, staffMemberId: String, fullName: String? = null, role: String? = null): Result<StaffMember>
    suspend fun deleteStaff(teamId: String, staffMemberId: String): Result<Unit>
}
