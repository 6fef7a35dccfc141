/*
 * Robolectric tests of where a launch of MainActivity lands depending on the stored session. Each
 * test registers a coach over HTTP through BackendRule, logs in through the UI, and then launches
 * the activity again to see what a new start shows. BackendRule runs at order 0, so the server and
 * its base URL exist before any activity starts. The empty compose rule starts no activity itself;
 * it attaches to whatever ActivityScenario launches.
 */
package com.evritia.soccer

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Splash, then Login with no stored session; Teams when one is stored. Log out and the TeamSnap deep link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SoccerApplication::class)
class SessionTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test
    fun freshStartShowsLoginAndAStoredSessionOpensTeams() {
        backend.register("coach@example.com")
        ActivityScenario.launch(MainActivity::class.java).use { first ->
            compose.logIn("coach@example.com")
            // recreate() destroys and rebuilds the activity, so Teams must still show when the
            // activity is rebuilt, not only right after login.
            first.recreate()
            compose.waitForText("Teams")
            compose.onNodeWithText("Log in").assertDoesNotExist()
        }
        // This launch begins only after the first scenario has closed, so nothing but the stored
        // session can route it to Teams.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Teams")
            compose.onNodeWithText("Log in").assertDoesNotExist()
        }
    }

    @Test
    fun logOutReturnsToLoginWithNothingBehindItAndForgetsTheSession() {
        backend.register("coach@example.com")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.logIn("coach@example.com")
            compose.click("Log out")
            compose.waitForText("Log in")
            compose.onNodeWithText("Teams").assertDoesNotExist()
            // Only Login is left on the back stack, so no in-app back handler is enabled.
            scenario.onActivity { assertFalse(it.onBackPressedDispatcher.hasEnabledCallbacks()) }
        }
        // A new launch after logging out must land on Login, so logging out cleared the stored
        // session and not only the screen.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Log in")
            compose.onNodeWithText("Teams").assertDoesNotExist()
        }
    }

    @Test
    fun teamSnapDeepLinkOpensTeamAdminForItsTeam() {
        val token = backend.register("coach@example.com")
        val teamId = backend.id(backend.call("POST", "teams", """{"name":"Lions"}""", token), "team")
        // Logging in happens in a scenario that closes before the link is sent, so a new activity
        // start, holding only the stored session, handles the link.
        ActivityScenario.launch(MainActivity::class.java).use { compose.logIn("coach@example.com") }
        // setClass makes the VIEW intent explicit, so MainActivity receives it directly; teamId is
        // the id of the team created above.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("soccer://teamsnap-connected?teamId=$teamId&status=success"))
            .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(link).use {
            compose.waitForText("TeamSnap connected.")
            // The snackbar text and the Team Admin screen must both appear, and the admin screen
            // must load the linked team's name.
            compose.onNodeWithText("Team Admin").assertExists()
            compose.waitForText("Lions")
        }
    }
}
