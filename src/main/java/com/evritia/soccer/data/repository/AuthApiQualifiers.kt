package com.evritia.soccer.data.repository

import javax.inject.Qualifier

/** The AuthApi (and its client) that sends no token: register, login and refresh. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class PlainAuthApi

/** The AuthApi on the authed client, which adds the access token: me and logout. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthedAuthApi
