/*
 * Drives the real MainActivity through the login and register screens against the backend from
 * BackendRule, checking what the user sees after each submit. Rule order 0 makes the backend the
 * outer rule, so it is up before the activity launches. The refresh test moves the backend's clock
 * forward instead of sleeping. It then revokes the refresh token on the server behind the app's
 * back to force the session to end.
 */
package com.evritia.soccer

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.evritia.soccer.data.local.TokenManager
import java.time.Instant
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Register, log in and token refresh, run through MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SoccerApplication::class)
class AuthTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Starts on the login screen, which is the first screen without a session, and switches to the
     * register form.
     */
    private fun openRegister() {
        compose.waitForText("Log in")
        compose.click("Create an account")
        compose.waitForText("Create account")
    }

    /**
     * performTextInput appends to what the field already holds, so filling the same label twice
     * adds text rather than replacing it.
     */
    private fun fill(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    @Test
    fun registeringANewAccountLandsOnTeams() {
        openRegister()
        fill("Display name", "Coach Carter")
        fill("Email", "carter@example.com")
        fill("Password", "secret1")
        compose.click("Create account")
        compose.waitForText("No teams yet", substring = true)
        compose.onNodeWithText("Teams").assertExists()
    }

    @Test
    fun registerWithABlankFieldOrATakenEmailShowsItsMessageAndStays() {
        // Registers the email beforehand, so the second submit reaches the server and is refused
        // as taken.
        backend.register("taken@example.com")
        openRegister()
        fill("Email", "taken@example.com")
        fill("Password", "secret1")
        compose.click("Create account")
        // Sent, the blank name would come back as the server's "Missing field: displayName".
        compose.waitForText("All fields are required")
        fill("Display name", "Coach")
        compose.click("Create account")
        compose.waitForText("Email already registered")
        // The register form is still showing and the Teams screen never appeared, so a failed
        // register does not navigate.
        compose.onNodeWithText("Create account").assertExists()
        compose.onNodeWithText("Teams").assertDoesNotExist()
    }

    @Test
    fun logInShowsTheServersMessageForAWrongPasswordAndOpensTeamsForTheRightOne() {
        backend.register("coach@example.com")
        compose.waitForText("Log in")
        // First press with both fields empty; the view model's blank check answers without sending
        // a request.
        compose.click("Log in")
        compose.waitForText("Email and password are required")
        fill("Email", "coach@example.com")
        fill("Password", "wrong")
        compose.click("Log in")
        compose.waitForText("Invalid email or password")
        compose.onNodeWithText("Teams").assertDoesNotExist()
        // Replaced, not filled: appending would send "wrongsecret1" and fail again.
        compose.onNodeWithText("Password").performTextReplacement("secret1")
        compose.click("Log in")
        compose.waitForText("Teams")
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndARefusedRefreshEndsTheSession() {
        backend.register("coach@example.com")
        compose.logIn("coach@example.com")
        compose.waitForText("No teams yet", substring = true)
        val later = Instant.now().plusSeconds(1_000)
        backend.server.clock = { later } // past the 900 s lifetime of the access token
        // This create runs with an expired access token; the team showing up proves the app
        // refreshed and retried the request.
        createTeam("Lions")
        compose.waitForText("Lions")

        val tokens = appSingleton<TokenManager>()
        // Logs out on the server with the app's own tokens, which revokes the refresh token the
        // app still holds.
        backend.call("POST", "auth/logout", """{"refreshToken":"${tokens.getRefreshToken()}"}""", tokens.getAccessToken())
        // This create needs a new refresh, which the server now refuses. The app must then return
        // to Log in and clear its stored refresh token.
        createTeam("Tigers")
        compose.waitForText("Log in")
        assertNull(tokens.getRefreshToken())
    }

    private fun createTeam(name: String) {
        compose.onNodeWithText("New team", useUnmergedTree = true).performClick()
        fill("Team name", name)
        compose.click("Create")
        // Waiting for the Team name field to disappear confirms the dialog closed before the
        // caller looks for the new team.
        compose.waitForNoText("Team name")
    }
}
