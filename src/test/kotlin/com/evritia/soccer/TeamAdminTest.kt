/*
 * Robolectric UI tests of the team admin screen and of the TeamSnap connection flow, run against
 * the local server that BackendRule starts. Each test first calls seedTeam, which registers the
 * user "Pat Coach" and creates "Hawks" over HTTP; it then logs in through the UI and checks
 * results either on screen or by reading the team back from the server with team(). The browser
 * step of connecting is reproduced in two parts: followConnect fetches the connect URL without
 * following redirects and returns the deep link it points to, and deliver hands that link to the
 * running activity as a new VIEW intent. The qualifiers fix the screen at 411 by 891 dp.
 */
package com.evritia.soccer

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.platform.app.InstrumentationRegistry
import kotlin.math.abs
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

private const val EMAIL = "coach@example.com"
/**
 * Thirty seconds, longer than the 10-second default of waitForText and waitForNoText; it is used
 * only where a snackbar has to clear before the next tap.
 */
private const val SNACKBAR_GONE = 30_000L

/** Team admin and TeamSnap. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SoccerApplication::class, qualifiers = "w411dp-h891dp")
class TeamAdminTest {
    @get:Rule(order = 0) val backend = BackendRule()
    /**
     * This rule launches MainActivity at the start of each test, after BackendRule (order 0) has
     * set the base URL.
     */
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Both are set by seedTeam; every test calls it first, and team() would throw
     * UninitializedPropertyAccessException before that.
     */
    private lateinit var token: String
    private lateinit var teamId: String

    private fun seedTeam() {
        token = backend.register(EMAIL, name = "Pat Coach")
        teamId = backend.id(backend.call("POST", "teams", """{"name":"Hawks"}""", token), "team")
    }

    /**
     * Reads the team from the server, so the test can check that an edit reached the backend and
     * not only the screen.
     */
    private fun team(): JsonObject = backend.call("GET", "teams/$teamId", token = token).getValue("team").jsonObject

    /**
     * Waiting for "Default Lineup" shows that team home has loaded before the admin icon is looked
     * up; the last wait shows that the admin screen has loaded.
     */
    private fun openAdmin() {
        compose.waitForText("Hawks")
        compose.click("Hawks")
        compose.waitForText("Default Lineup")
        compose.onNodeWithContentDescription("Team admin").performClick()
        compose.waitForText("Track detailed player stats")
    }

    /**
     * Scrolls first, so a tap on a button below the visible part of the admin screen still lands.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** The radio button on the row of [label] (the label itself takes no taps). */
    private fun radio(label: String): SemanticsNodeInteraction {
        // Rows are matched by vertical centre within 4 px: a label centred at y = 300 matches a
        // selectable node centred at 302 but not one at 305. If several nodes match, the first is
        // taken.
        val y = compose.onNodeWithText(label).fetchSemanticsNode().boundsInRoot.center.y
        return compose.onAllNodes(isSelectable())
            .filter(SemanticsMatcher("on the row of $label") { abs(it.boundsInRoot.center.y - y) < 4f })
            .onFirst()
    }

    /**
     * While the trainer sheet is open, more than one Save node can exist; the test takes the last
     * one as the sheet's button.
     */
    private fun sheetSave() = compose.onAllNodesWithText("Save").onLast()

    private val browser = OkHttpClient.Builder().followRedirects(false).build()

    /** What the browser tab does: opens the connect URL and returns the deep link it redirects to. */
    private fun followConnect(url: String): String =
        browser.newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals(302, it.code)
            // A reply without a Location header fails the test here with a NullPointerException.
            it.header("Location")!!
        }

    /**
     * callActivityOnNewIntent delivers the link to onNewIntent of the activity that is already
     * running, rather than starting a new one.
     */
    private fun deliver(link: String) = compose.activityRule.scenario.onActivity {
        InstrumentationRegistry.getInstrumentation()
            .callActivityOnNewIntent(it, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    /** Rename (blank leaves Save disabled), stats switch, trainer coach → someone else → none, positions. */
    @Test
    fun renamesFlipsStatsSetsEachTrainerAndOpensPositions() {
        seedTeam()
        compose.logIn(EMAIL)
        openAdmin()

        // The only text field on the screen is the team name; clearing it must disable Save, so a
        // blank name can't be sent.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNodeWithText("Save").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("Falcons")
        compose.click("Save")
        // The test treats Save turning disabled again as the end of the save, and reads the server
        // only after that.
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasText("Save") and isNotEnabled()).fetchSemanticsNodes().isNotEmpty()
        }
        assertEquals("Falcons", team().getValue("name").jsonPrimitive.content)

        // A new team starts with stats tracking on, so one click turns the switch off; the server
        // is polled until it reports false.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        compose.waitUntil(10_000) { !team().getValue("statsTrackingEnabled").jsonPrimitive.boolean }
        compose.onNode(isToggleable()).assertIsOff()

        tap("Add Trainer")
        radio("One of our coaches").performClick()
        // The seeded user owns the team, so the coach list offers that user by name and email.
        radio("Pat Coach ($EMAIL)").performClick()
        sheetSave().performClick()
        compose.waitForText("Trainer: Pat Coach ($EMAIL) -- one of your coaches")

        compose.waitForNoText("Trainer updated.", SNACKBAR_GONE) // it covers the trainer button
        tap("Change Trainer")
        radio("Someone else").performClick()
        // With "Someone else" chosen and both name and email still empty, the sheet's Save stays
        // disabled.
        sheetSave().assertIsNotEnabled()
        compose.onNodeWithText("Name").performTextInput("Ann Lee")
        compose.onNodeWithText("Email").performTextInput("ann@example.com")
        sheetSave().performClick()
        compose.waitForText("Trainer: Ann Lee (ann@example.com)")

        compose.waitForNoText("Trainer updated.", SNACKBAR_GONE)
        tap("Edit / Remove Trainer")
        // The trainer button's label changes with the state it was left in: Add, then Change, then
        // Edit / Remove.
        radio("No trainer").performClick()
        sheetSave().performClick()
        compose.waitForText("No trainer configured.")

        tap("Manage Positions")
        // The positions screen counts as open once its "Add position" action shows.
        compose.waitUntil(10_000) {
            compose.onAllNodesWithContentDescription("Add position").fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** Connect through the browser tab and deep link, sync, staff suggestions, disconnect. */
    @Test
    fun connectsSyncsSuggestsStaffAndDisconnectsTeamSnap() {
        seedTeam()
        compose.logIn(EMAIL)
        openAdmin()

        tap("Connect TeamSnap")
        // Robolectric records the browser intent instead of opening anything, and
        // nextStartedActivity returns it.
        val started = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        val url = started.dataString!!
        // baseUrl must end with a slash, because both this prefix and BackendRule.call append the
        // path to it directly; a non-empty token is required because the browser sends no
        // Authorization header.
        val prefix = "${backend.server.baseUrl}teams/$teamId/teamsnap/connect?token="
        assertTrue(url, url.startsWith(prefix) && url.length > prefix.length)
        val link = followConnect(url)
        assertEquals("soccer://teamsnap-connected?teamId=$teamId&status=success", link)
        deliver(link)
        compose.waitForText("TeamSnap connected.")
        compose.waitForText("Status: Connected")
        compose.onNodeWithText("Never synced yet.").assertExists()

        tap("Sync Now")
        compose.waitForText("Sync complete.")
        // The text is matched as a substring because the sync time follows it.
        compose.waitForText("Last synced: ", substring = true)

        compose.waitForNoText("Sync complete.", SNACKBAR_GONE) // it covers the trainer button
        tap("Add Trainer")
        radio("Someone else").performClick()
        // After a sync, "Someone else" lists the TeamSnap staff; tapping a name fills in the name,
        // so only the email is typed.
        compose.onNodeWithText("From TeamSnap:").assertExists()
        compose.onNodeWithText("Sam Ortega").assertExists()
        compose.click("Dana Whitfield")
        compose.onNodeWithText("Email").performTextInput("dana@example.com")
        sheetSave().performClick()
        compose.waitForText("Trainer: Dana Whitfield (dana@example.com)")

        tap("Disconnect")
        // The first tap opens a confirmation, and the last "Disconnect" node is its confirm
        // button.
        compose.onAllNodesWithText("Disconnect").onLast().performClick()
        compose.waitForText("TeamSnap disconnected.")
        compose.waitForText("Connect TeamSnap")
        compose.onNodeWithText("Status: Connected").assertDoesNotExist()

        // What the sync imported stays on the team.
        compose.onNodeWithContentDescription("Back").performClick()
        // The player and the games checked below come from the sync, not from seedTeam.
        compose.waitForText("Roster")
        compose.click("Roster")
        compose.waitForText("Mia Alvarez")
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForText("Games")
        compose.click("Games")
        compose.waitForText("Riverside Rockets")
        compose.onNodeWithText("Hillcrest United").assertExists()
    }

    /** A connect the stand-in refuses comes back as status=error: admin shows its message, not connected. */
    @Test
    fun aRefusedConnectShowsItsMessage() {
        seedTeam()
        compose.logIn(EMAIL)
        // "expired" is not a token the server issued, so the redirect carries status=error and a
        // message; the link arrives before openAdmin, so the link itself has to bring up the admin
        // screen.
        deliver(followConnect("${backend.server.baseUrl}teams/$teamId/teamsnap/connect?token=expired"))
        compose.waitForText("Your session has expired. Sign in again.")
        compose.waitForText("Connect TeamSnap")
    }

    /** A sync the server refuses (connection dropped elsewhere) shows its message; Sync Now stays usable. */
    @Test
    fun aRefusedSyncShowsTheServersMessage() {
        seedTeam()
        // Connects over HTTP before logging in, so the admin screen opens already connected.
        followConnect("${backend.server.baseUrl}teams/$teamId/teamsnap/connect?token=$token")
        compose.logIn(EMAIL)
        openAdmin()
        compose.waitForText("Status: Connected")
        // Disconnects behind the app's back: the screen still shows Connected and Sync Now, and
        // the server answers the sync with 409.
        backend.call("DELETE", "teams/$teamId/teamsnap/connection", token = token)
        tap("Sync Now")
        compose.waitForText("TeamSnap is not connected")
        compose.onNodeWithText("Sync Now").assertIsEnabled()
    }
}
