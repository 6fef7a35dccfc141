package com.evritia.soccer.data.repository

import com.evritia.soccer.data.remote.apiCall
import com.evritia.soccer.data.remote.apiCallUnit
import com.evritia.soccer.data.remote.api.PositionsApi
import com.evritia.soccer.data.remote.dto.CreatePositionRequest
import com.evritia.soccer.data.remote.dto.UpdatePositionRequest
import com.evritia.soccer.domain.model.Position
import com.evritia.soccer.domain.model.StatEventType
import com.evritia.soccer.domain.repository.PositionRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PositionRepositoryImpl @Inject constructor(
    private val api: PositionsApi
) : PositionRepository {

    /**
     * Failures pass through Result.map untouched, and an empty positions list gives an empty
     * success.
     */
    override suspend fun listPositions(teamId: String): Result<List<Position>> =
        apiCall { api.listPositions(teamId) }
            .map { resp -> resp.positions.map { it.toDomain() } }

    override suspend fun createPosition(
        teamId: String,
        key: String,
        label: String,
        sortOrder: Int,
        isGoalie: Boolean,
        relevantStatTypes: List<StatEventType>?
    ): Result<Position> = apiCall {
        // Stat types are sent by their enum name; a null list stays null instead of becoming
        // empty.
        api.createPosition(teamId, CreatePositionRequest(
            key = key, label = label, sortOrder = sortOrder, isGoalie = isGoalie,
            relevantStatTypes = relevantStatTypes?.map { it.name }
        ))
    }.map { it.position.toDomain() }

    /**
     * A null relevantStatTypes and an empty list reach the request differently: null versus an
     * empty list.
     */
    override suspend fun updatePosition(
        teamId: String,
        positionId: String,
        key: String?,
        label: String?,
        sortOrder: Int?,
        isGoalie: Boolean?,
        relevantStatTypes: List<StatEventType>?
    ): Result<Position> = apiCall {
        // Fields not given go into the request as null.
        api.updatePosition(teamId, positionId, UpdatePositionRequest(
            key = key, label = label, sortOrder = sortOrder, isGoalie = isGoalie,
            relevantStatTypes = relevantStatTypes?.map { it.name }
        ))
    }.map { it.position.toDomain() }

    /**
     * Success carries only Unit, since no position body is mapped.
     */
    override suspend fun deletePosition(teamId: String, positionId: String): Result<Unit> =
        apiCallUnit { api.deletePosition(teamId, positionId) }
}
