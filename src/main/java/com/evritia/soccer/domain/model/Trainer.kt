/*
 * Holds a trainer's name and email, with an optional coach user id.
 */
package com.evritia.soccer.domain.model

data class Trainer(
    val name: String,
    val email: String,
    val coachUserId: String?,
)
