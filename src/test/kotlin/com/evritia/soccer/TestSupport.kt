/*
 * Shared test helpers. BackendRule starts a new backend server for each test, exposes it to the
 * app through the soccer.baseUrl system property, and seeds data over HTTP. Extension functions on
 * the compose rule wait for text, log in and click. appSingleton fetches objects from the app's
 * Hilt singleton component by reflection.
 */
package com.evritia.soccer

import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.evritia.soccer.stub.StubServer
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.rules.ExternalResource

/**
 * Starts the backend stand-in on 127.0.0.1 before the activity (rule order 0) and points the app's
 * base-URL setting at it; [call] seeds data through the same HTTP API the app uses.
 */
class BackendRule(private val tokenTtlSeconds: Long = 900) : ExternalResource() {
    /**
     * Set in before(); tests build URLs from server.baseUrl, which must end with a slash.
     */
    lateinit var server: StubServer
    private val http = OkHttpClient()

    override fun before() {
        // A new server for each test, so no users, tokens or teams carry over between tests;
        // tokenTtlSeconds sets how long access tokens last (900 s by default).
        server = StubServer(accessTokenTtlSeconds = tokenTtlSeconds).start()
        System.setProperty("soccer.baseUrl", server.baseUrl)
    }

    override fun after() {
        // The property is cleared after the server stops, so a later test can't pick up the URL of
        // a stopped server.
        server.stop()
        System.clearProperty("soccer.baseUrl")
    }

    fun call(method: String, path: String, body: String? = null, token: String? = null): JsonObject {
        val request = Request.Builder().url(server.baseUrl + path)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        http.newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            // A non-2xx reply fails the caller with the method, path, code and body, e.g. "POST
            // teams -> 401 ...".
            check(response.isSuccessful) { "$method $path -> ${response.code} $text" }
            // An empty body, such as the reply to a DELETE, becomes an empty object instead of a
            // parse error.
            return if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
        }
    }

    /** Registers a user and returns its access token. */
    fun register(email: String, password: String = "secret1", name: String = "Coach"): String =
        call("POST", "auth/register", """{"email":"$email","password":"$password","displayName":"$name"}""")
            .getValue("accessToken").jsonPrimitive.content

    /**
     * For {"team":{"id":"2",...}} and key "team", this returns "2".
     */
    fun id(obj: JsonObject, key: String): String =
        obj.getValue(key).jsonObject.getValue("id").jsonPrimitive.content
}

/**
 * By default the text must match the whole node text; the wait throws after timeoutMillis if no
 * match appears.
 */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 10_000) =
    waitUntil(timeoutMillis) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForNoText(text: String, timeoutMillis: Long = 10_000) =
    waitUntil(timeoutMillis) { onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

/** Logs in through the Login screen, as a user would, and waits for Teams. */
fun ComposeTestRule.logIn(email: String, password: String = "secret1") {
    // Waits for Login first, so the call works while the splash screen is still showing.
    waitForText("Log in")
    onNodeWithText("Email").performTextInput(email)
    onNodeWithText("Password").performTextInput(password)
    onNodeWithText("Log in").performClick()
    // Returns only once Teams shows, so callers start from the team list.
    waitForText("Teams")
}

/**
 * onNodeWithText requires exactly one match, so the tap fails if the text is missing or appears
 * more than once.
 */
fun SemanticsNodeInteractionsProvider.click(text: String) = onNodeWithText(text).performClick()

/** The instance the app's own Hilt singleton component holds (no test entry point: kapt skips tests). */
inline fun <reified T> appSingleton(): T {
    val app = ApplicationProvider.getApplicationContext<SoccerApplication>()
    val component = (app as GeneratedComponentManager<*>).generatedComponent()
    // Calls get() on every Provider field of the component, which can create instances, and
    // returns the first value of type T; first() throws NoSuchElementException if none matches.
    return component.javaClass.declaredFields.asSequence()
        .filter { javax.inject.Provider::class.java.isAssignableFrom(it.type) }
        .map { it.isAccessible = true; (it.get(component) as javax.inject.Provider<*>).get() }
        .filterIsInstance<T>()
        .first()
}
