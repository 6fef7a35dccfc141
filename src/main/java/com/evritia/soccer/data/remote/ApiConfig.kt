package com.evritia.soccer.data.remote

/**
 * The backend address: the system property soccer.baseUrl when set, else the production default.
 */
object ApiConfig {
    val baseUrl: String
        get() = System.getProperty("soccer.baseUrl") ?: DEFAULT_BASE_URL

    const val DEFAULT_BASE_URL = "https://soccer.example:51443/api/v1/"
}
