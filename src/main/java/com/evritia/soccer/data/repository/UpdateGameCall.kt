package com.evritia.soccer.data.repository

import com.evritia.soccer.data.remote.api.GamesApi
import com.evritia.soccer.data.remote.dto.GameResponse
import com.evritia.soccer.data.remote.dto.PlannedEndTimePatch
import com.evritia.soccer.data.remote.dto.UpdateGameRequest
import com.evritia.soccer.domain.repository.PlannedEndTimeUpdate
import retrofit2.Response

/**
 * Serializes a [PlannedEndTimeUpdate] into the patch contract and sends it via the
 * API. The three-state distinction is carried by the [PlannedEndTimePatch] wrapper.
 */
internal suspend fun updateGameCall(
    api: GamesApi,
    plannedEndTime: PlannedEndTimeUpdate,
    gameId: String,
    opponentName: String?,
    gameDate: String?,
    location: String?,
): Response<GameResponse> = api.updateGame(
    gameId,
    UpdateGameRequest(
        opponentName = opponentName,
        gameDate = gameDate,
        location = location,
        plannedEndTime = when (plannedEndTime) {
            PlannedEndTimeUpdate.Unset -> PlannedEndTimePatch.Unset
            // Clear is sent as Provided with a null value, which keeps it distinct from Unset.
            PlannedEndTimeUpdate.Clear -> PlannedEndTimePatch.Provided(iso = null)
            is PlannedEndTimeUpdate.Value -> PlannedEndTimePatch.Provided(plannedEndTime.iso)
        },
    ),
)
