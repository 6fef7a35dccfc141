package com.evritia.soccer.data.remote

import com.evritia.soccer.data.remote.dto.ErrorResponse
import java.io.IOException
import kotlinx.serialization.json.Json
import retrofit2.Response

private val errorJson = Json { ignoreUnknownKeys = true }

/**
 * The body of a 2xx response as a success; a non-2xx response, an empty body or an I/O error as a
 * failure whose message is the backend's error text.
 */
suspend fun <T> apiCall(call: suspend () -> Response<T>): Result<T> = try {
    val response = call()
    val body = response.body()
    when {
        !response.isSuccessful -> Result.failure(Exception(errorMessage(response)))
        body == null -> Result.failure(Exception("Empty response body"))
        else -> Result.success(body)
    }
} catch (e: IOException) {
    Result.failure(Exception(e.message ?: "Network error", e))
}

/**
 * Like [apiCall], but any 2xx counts as success and the body is ignored.
 */
suspend fun apiCallUnit(call: suspend () -> Response<*>): Result<Unit> = try {
    val response = call()
    if (response.isSuccessful) Result.success(Unit) else Result.failure(Exception(errorMessage(response)))
} catch (e: IOException) {
    Result.failure(Exception(e.message ?: "Network error", e))
}

private fun errorMessage(response: Response<*>): String =
    runCatching { errorJson.decodeFromString(ErrorResponse.serializer(), response.errorBody()!!.string()).error }
        .getOrNull() ?: "HTTP ${response.code()}"
