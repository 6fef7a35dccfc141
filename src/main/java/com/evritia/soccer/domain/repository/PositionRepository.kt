/*
 * Declares team-scoped position operations, each suspending and returning a Result.
 */
package com.evritia.soccer.domain.repository

import com.evritia.soccer.domain.model.Position
import com.evritia.soccer.domain.model.StatEventType

interface PositionRepository {
    suspend fun listPositions(teamId: String): Result<List<Position>>
    /**
     * The sortOrder and isGoalie values are required at creation. The relevantStatTypes list
     * defaults to null, so it can be omitted.
     */
    suspend fun createPosition(
        teamId: String,
        key: String,
        label: String,
        sortOrder: Int,
        isGoalie: Boolean,
        relevantStatTypes: List<StatEventType>? = null,
    ): Result<Position>
    /**
     * Every field after positionId defaults to null, including relevantStatTypes, so callers name
     * only the fields they pass.
     */
    suspend fun updatePosition(
        teamId: String,
        positionId: String,
        key: String? = null,
        label: String? = null,
        sortOrder: Int? = null,
        isGoalie: Boolean? = null,
        relevantStatTypes: List<StatEventType>? = null,
    ): Result<Position>
    suspend fun deletePosition(teamId: String, positionId: String): Result<Unit>
}
