/*
 * Builds the network objects for Hilt: one shared Json, two OkHttp clients and Retrofit services
 * on top of them. Every service except the plain AuthApi comes from the single Retrofit over the
 * authed client. The plain AuthApi gets its own Retrofit over the bare client. Both read
 * ApiConfig.baseUrl when they are built, so the soccer.baseUrl property only takes effect if it is
 * set before the first injection.
 */
package com.evritia.soccer.di

import com.evritia.soccer.data.local.TokenManager
import com.evritia.soccer.data.remote.ApiConfig
import com.evritia.soccer.data.remote.TokenAuthenticator
import com.evritia.soccer.data.remote.api.AuthApi
import com.evritia.soccer.data.remote.api.EventsApi
import com.evritia.soccer.data.remote.api.GamesApi
import com.evritia.soccer.data.remote.api.LineupTemplatesApi
import com.evritia.soccer.data.remote.api.PlayersApi
import com.evritia.soccer.data.remote.api.PositionsApi
import com.evritia.soccer.data.remote.api.StaffApi
import com.evritia.soccer.data.remote.api.SummaryApi
import com.evritia.soccer.data.remote.api.TeamSnapApi
import com.evritia.soccer.data.remote.api.TeamsApi
import com.evritia.soccer.data.repository.AuthedAuthApi
import com.evritia.soccer.data.repository.PlainAuthApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Two clients: the authed one adds the access token and refreshes it on a 401; the plain one,
 * used only for the token-free auth calls, has neither.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    // Nulls are sent as given (an explicit null clears a field); Unset patches stay out through @EncodeDefault.
    @Provides
    @Singleton
    fun provideJson(): Json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * A bare client with no interceptor and no authenticator, so a 401 on login or refresh goes
     * back to the caller instead of to TokenAuthenticator.
     */
    @Provides
    @Singleton
    @PlainAuthApi
    fun providePlainOkHttpClient(): OkHttpClient = OkHttpClient()

    /**
     * The token is read on every request, so a token written by updateTokens is used from the next
     * call on.
     */
    @Provides
    @Singleton
    @AuthedAuthApi
    fun provideAuthedOkHttpClient(
        tokenManager: TokenManager,
        authenticator: TokenAuthenticator,
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = tokenManager.getAccessToken()
            // With no stored token the request goes out unchanged, and the server's 401 then
            // reaches the authenticator.
            val request = if (token == null) {
                chain.request()
            } else {
                // header replaces any Authorization value already on the request instead of adding
                // a second one.
                chain.request().newBuilder().header("Authorization", "Bearer $token").build()
            }
            chain.proceed(request)
        }
        .authenticator(authenticator)
        .build()

    /**
     * Unqualified, so every plain Retrofit injection shares the authed client, including the
     * authed AuthApi and the feature APIs below.
     */
    @Provides
    @Singleton
    fun provideRetrofit(@AuthedAuthApi client: OkHttpClient, json: Json): Retrofit =
        retrofit(client, json)

    /**
     * Builds a second Retrofit instead of taking the provided one, because that one carries the
     * token interceptor.
     */
    @Provides
    @Singleton
    @PlainAuthApi
    fun providePlainAuthApi(@PlainAuthApi client: OkHttpClient, json: Json): AuthApi =
        retrofit(client, json).create(AuthApi::class.java)

    @Provides
    @Singleton
    @AuthedAuthApi
    fun provideAuthedAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    /**
     * Unscoped, so each injection calls create again. All the resulting proxies share the
     * singleton Retrofit and its client.
     */
    @Provides
    fun provideTeamsApi(retrofit: Retrofit): TeamsApi = retrofit.create(TeamsApi::class.java)

    @Provides
    fun providePlayersApi(retrofit: Retrofit): PlayersApi = retrofit.create(PlayersApi::class.java)

    @Provides
    fun providePositionsApi(retrofit: Retrofit): PositionsApi = retrofit.create(PositionsApi::class.java)

    @Provides
    fun provideStaffApi(retrofit: Retrofit): StaffApi = retrofit.create(StaffApi::class.java)

    @Provides
    fun provideGamesApi(retrofit: Retrofit): GamesApi = retrofit.create(GamesApi::class.java)

    @Provides
    fun provideEventsApi(retrofit: Retrofit): EventsApi = retrofit.create(EventsApi::class.java)

    @Provides
    fun provideLineupTemplatesApi(retrofit: Retrofit): LineupTemplatesApi =
        retrofit.create(LineupTemplatesApi::class.java)

    @Provides
    fun provideSummaryApi(retrofit: Retrofit): SummaryApi = retrofit.create(SummaryApi::class.java)

    @Provides
    fun provideTeamSnapApi(retrofit: Retrofit): TeamSnapApi = retrofit.create(TeamSnapApi::class.java)

    /**
     * Bodies in both directions use the injected Json, so ignoreUnknownKeys and encodeDefaults
     * apply to every service.
     */
    private fun retrofit(client: OkHttpClient, json: Json): Retrofit = Retrofit.Builder()
        .baseUrl(ApiConfig.baseUrl)
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
}
