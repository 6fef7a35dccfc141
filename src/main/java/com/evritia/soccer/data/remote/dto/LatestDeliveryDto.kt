/*
 * Holds a required status string and an optional sentAt, which becomes null when the serialized
 * input omits it.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LatestDeliveryDto(
    val status: String,
    val sentAt: String? = null,
)
