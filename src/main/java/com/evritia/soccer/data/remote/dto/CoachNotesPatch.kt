package com.evritia.soccer.data.remote.dto

// Tri-state coach-notes value:
//   Unset
//   Provided(null)
//   Provided(text)
sealed interface CoachNotesPatch {
    object Unset : CoachNotesPatch
    /**
     * Nullable notes let Provided(null) stay distinct from Unset in the type.
     */
    data class Provided(val notes: String?) : CoachNotesPatch
}
