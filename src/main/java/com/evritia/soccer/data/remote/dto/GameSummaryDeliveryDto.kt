/*
 * Serializable delivery record; when decoding, a missing recipientEmails becomes an empty list and
 * a missing createdAt becomes null.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GameSummaryDeliveryDto(
    val id: String,
    val recipientEmails: List<String> = emptyList(),
    val status: String,
    val createdAt: String? = null,
)
