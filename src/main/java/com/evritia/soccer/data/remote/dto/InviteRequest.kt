/*
 * A kotlinx-serializable payload that carries a single email address string.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class InviteRequest(val email: String)
