/*
 * Declares Retrofit suspend calls for registering, logging in, refreshing tokens, reading the
 * current user and logging out. Each returns the raw Response so callers check the HTTP status
 * before reading the body.
 */
package com.evritia.soccer.data.remote.api

import com.evritia.soccer.data.remote.dto.AuthResponseDto
import com.evritia.soccer.data.remote.dto.LoginRequest
import com.evritia.soccer.data.remote.dto.LogoutRequest
import com.evritia.soccer.data.remote.dto.RefreshRequest
import com.evritia.soccer.data.remote.dto.RegisterRequest
import com.evritia.soccer.data.remote.dto.TokenResponseDto
import com.evritia.soccer.data.remote.dto.UserResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AuthApi {
    @POST("auth/register")
    suspend fun register(@Body body: RegisterRequest): Response<AuthResponseDto>

    @POST("auth/login")
    suspend fun login(@Body body: LoginRequest): Response<AuthResponseDto>

    /**
     * TokenAuthenticator calls this through a qualified instance and treats a non-2xx reply or an
     * exception as a failed refresh.
     */
    @POST("auth/refresh")
    suspend fun refresh(@Body body: RefreshRequest): Response<TokenResponseDto>

    @GET("auth/me")
    suspend fun me(): Response<UserResponseDto>

    @POST("auth/logout")
    suspend fun logout(@Body body: LogoutRequest): Response<Unit>
}
