package com.evritia.soccer.domain.model

/** The most recent delivery: its status and, once sent, when it was sent. */
data class LatestDelivery(
    val status: String,
    val sentAt: String?,
)
