/*
 * Handles sign-up, sign-in, sign-out and current-user lookup by calling the auth API and keeping
 * the local session in the token manager in step with the results. Register and login send
 * credentials, then store the returned tokens and profile before handing back a domain user.
 * Logout revokes the stored refresh token on the server and then wipes local state. Login status
 * and the cached display name come from the token manager, not from the network.
 */
package com.evritia.soccer.data.repository

import com.evritia.soccer.data.local.TokenManager
import com.evritia.soccer.data.remote.apiCall
import com.evritia.soccer.data.remote.apiCallUnit
import com.evritia.soccer.data.remote.api.AuthApi
import com.evritia.soccer.data.remote.dto.LoginRequest
import com.evritia.soccer.data.remote.dto.LogoutRequest
import com.evritia.soccer.data.remote.dto.RegisterRequest
import com.evritia.soccer.domain.model.User
import com.evritia.soccer.domain.repository.AuthRepository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.StateFlow

/**
 * plainAuthApi serves the calls made before a session exists (register, login); authedAuthApi
 * serves those made with one (logout, me).
 */
@Singleton
class AuthRepositoryImpl @Inject constructor(
    @PlainAuthApi private val plainAuthApi: AuthApi,
    @AuthedAuthApi private val authedAuthApi: AuthApi,
    private val tokenManager: TokenManager,
) : AuthRepository {

    /**
     * This is the token manager's own flow, so saveSession and clear below change it.
     */
    override val isLoggedIn: StateFlow<Boolean> = tokenManager.isLoggedIn

    override suspend fun register(
        email: String,
        password: String,
        displayName: String,
    ): Result<User> {
        val res = apiCall {
            plainAuthApi.register(
                RegisterRequest(email = email, password = password, displayName = displayName),
            )
        }
        // The session is stored only on a successful call. An exception from saveSession
        // propagates instead of becoming a failed Result, because this is map, not mapCatching.
        return res.map { resp ->
            tokenManager.saveSession(
                accessToken = resp.accessToken,
                refreshToken = resp.refreshToken,
                userId = resp.user.id,
                displayName = resp.user.displayName,
                email = resp.user.email,
            )
            resp.user.toDomain()
        }
    }

    override suspend fun login(email: String, password: String): Result<User> {
        val res = apiCall {
            plainAuthApi.login(LoginRequest(email = email, password = password))
        }
        return res.map { resp ->
            tokenManager.saveSession(
                accessToken = resp.accessToken,
                refreshToken = resp.refreshToken,
                userId = resp.user.id,
                displayName = resp.user.displayName,
                email = resp.user.email,
            )
            resp.user.toDomain()
        }
    }

    override suspend fun logout(): Result<Unit> {
        // With no stored refresh token there is nothing to revoke, so the remote step counts as
        // success.
        val refresh = tokenManager.getRefreshToken()
        val remote = if (refresh != null) {
            apiCallUnit { authedAuthApi.logout(LogoutRequest(refresh)) }
        } else {
            Result.success(Unit)
        }
        // Always clear local session even if the server call fails.
        tokenManager.clear()
        // A server failure is still reported even though the user is already signed out locally.
        return remote
    }

    /**
     * Fetches the user from the server every time, while cachedDisplayName reads only local
     * storage.
     */
    override suspend fun me(): Result<User> =
        apiCall { authedAuthApi.me() }.map { it.user.toDomain() }

    override fun cachedDisplayName(): String? = tokenManager.getDisplayName()
}
