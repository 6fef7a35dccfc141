/*
 * Holds a game and its delivery record, decoded together from one kotlinx.serialization payload.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class FinalizeGameResponse(
    val game: GameDto,
    val delivery: GameSummaryDeliveryDto,
)
