package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * Partial update of a game. Scalar fields use plain nullable types and default to null.
 * plannedEndTime and coachNotes use [PlannedEndTimePatch] / [CoachNotesPatch] so that
 * "leave unchanged" (Unset) can be told apart from an explicit value; while Unset they are
 * never written to the output.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class UpdateGameRequest(
    val opponentName: String? = null,
    val gameDate: String? = null,
    val location: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    @Serializable(with = PlannedEndTimePatchSerializer::class)
    val plannedEndTime: PlannedEndTimePatch = PlannedEndTimePatch.Unset,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    @Serializable(with = CoachNotesPatchSerializer::class)
    val coachNotes: CoachNotesPatch = CoachNotesPatch.Unset,
)
