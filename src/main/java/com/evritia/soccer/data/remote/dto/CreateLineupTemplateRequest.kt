/*
 * Holds a lineup template's name, its only field, for kotlinx serialization.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateLineupTemplateRequest(
    val name: String,
)
