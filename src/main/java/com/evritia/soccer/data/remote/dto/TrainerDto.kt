/*
 * Serializable trainer record with name and email; coachUserId may be left out and then defaults
 * to null.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TrainerDto(val name: String, val email: String, val coachUserId: String? = null)
