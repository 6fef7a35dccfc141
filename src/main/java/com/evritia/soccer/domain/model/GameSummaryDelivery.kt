/*
 * Carries a delivery id, its recipient email list and a plain status string.
 */
package com.evritia.soccer.domain.model

data class GameSummaryDelivery(
    val id: String,
    val recipientEmails: List<String>,
    val status: String,
)
