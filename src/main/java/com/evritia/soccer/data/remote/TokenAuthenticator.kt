/*
 * Handles OkHttp's retry after an authentication failure. When a request's bearer token is
 * rejected, it either resends the request with a newer stored access token or refreshes the token
 * pair through a separate AuthApi instance and saves the result in TokenManager. Returning null
 * stops the retry. A missing refresh token or a failed refresh also clears the stored tokens.
 */
package com.evritia.soccer.data.remote

import com.evritia.soccer.data.local.TokenManager
import com.evritia.soccer.data.remote.api.AuthApi
import com.evritia.soccer.data.remote.dto.RefreshRequest
import com.evritia.soccer.data.repository.PlainAuthApi
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator @Inject constructor(
    private val tokenManager: TokenManager,
    @PlainAuthApi private val plainAuthApi: AuthApi,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // A count of two or more means the request was already resent once and failed again, so it
        // gives up instead of looping. For example, a first failure has no priorResponse and
        // counts 1.
        if (responseCount(response) >= 2) return null

        val failedAccessToken = response.request.header("Authorization")?.removePrefix("Bearer ")

        // Locking on the instance means concurrent failures refresh only once; later callers find
        // the updated token and just resend.
        synchronized(this) {
            // If the stored token already differs from the one that failed, retry with it
            val currentAccessToken = tokenManager.getAccessToken()
            if (currentAccessToken != null && currentAccessToken != failedAccessToken) {
                return response.request.newBuilder()
                    .header("Authorization", "Bearer $currentAccessToken")
                    .build()
            }

            val refreshToken = tokenManager.getRefreshToken() ?: run {
                tokenManager.clear()
                return null
            }

            // runBlocking lets the suspend refresh run inside OkHttp's synchronous callback.
            // runCatching turns a thrown exception into null, which is handled the same as a
            // non-2xx reply.
            val refreshed = runBlocking {
                runCatching { plainAuthApi.refresh(RefreshRequest(refreshToken)) }.getOrNull()
            }

            val newTokens = refreshed?.takeIf { it.isSuccessful }?.body()
                ?: run { tokenManager.clear(); return null }

            tokenManager.updateTokens(newTokens.accessToken, newTokens.refreshToken)

            return response.request.newBuilder()
                .header("Authorization", "Bearer ${newTokens.accessToken}")
                .build()
        }
    }

    private fun responseCount(response: Response): Int {
        var count = 1
        var r = response.priorResponse
        while (r != null) { count++; r = r.priorResponse }
        return count
    }
}
