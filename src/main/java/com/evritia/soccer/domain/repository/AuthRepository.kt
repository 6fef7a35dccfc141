/*
 * Declares authentication calls that each return a Result, alongside an observable login flag and
 * a display name readable without suspending.
 */
package com.evritia.soccer.domain.repository

import com.evritia.soccer.domain.model.User
import kotlinx.coroutines.flow.StateFlow

interface AuthRepository {
    /**
     * A StateFlow always holds a current value, so collectors get the login state at once.
     */
    val isLoggedIn: StateFlow<Boolean>
    suspend fun login(email: String, password: String): Result<User>
    suspend fun register(email: String, password: String, displayName: String): Result<User>
    suspend fun logout(): Result<Unit>
    suspend fun me(): Result<User>
    fun cachedDisplayName(): String?
}
