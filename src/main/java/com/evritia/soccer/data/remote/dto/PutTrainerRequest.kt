package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null; a request with none of them removes the trainer.
 */
@Serializable
data class PutTrainerRequest(
    val name: String? = null,
    val email: String? = null,
    val coachUserId: String? = null,
)
