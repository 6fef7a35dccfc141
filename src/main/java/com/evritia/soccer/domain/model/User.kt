/*
 * Groups a user's id, email and display name into one immutable value.
 */
package com.evritia.soccer.domain.model

data class User(
    val id: String,
    val email: String,
    val displayName: String,
)
