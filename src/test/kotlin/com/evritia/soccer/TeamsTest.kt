/*
 * Robolectric UI tests of the team list and of team home. Teams are created either through the New
 * team dialog or directly over HTTP, and the server's team list is read back to confirm what
 * reached the backend. season is built the way the backend labels a new team: the current year in
 * UTC followed by " season".
 */
package com.evritia.soccer

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.time.Year
import java.time.ZoneOffset
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Teams and team home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SoccerApplication::class)
class TeamsTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Uses UTC, as the backend does when it creates a team, so the label matches the server's year
     * rather than the year in the local time zone.
     */
    private val season = "${Year.now(ZoneOffset.UTC)} season"

    private fun createTeam(name: String) {
        compose.onNodeWithText("New team", useUnmergedTree = true).performClick()
        compose.onNodeWithText("Team name").performTextInput(name)
        compose.click("Create")
        // Returns only after the dialog title is gone, so each call ends with the dialog closed,
        // including when the name was blank.
        compose.waitForNoText("Create team")
    }

    private fun back() = compose.onNodeWithContentDescription("Back").performClick()

    /** A blank name creates nothing; two named teams both show; tapping one opens it. */
    @Test
    fun createsTwoTeamsIgnoringABlankNameAndOpensOne() {
        val token = backend.register("coach@example.com")
        compose.logIn("coach@example.com")
        compose.waitForText("No teams yet. Tap New team to create one.")
        // A blank name is expected to close the dialog without creating a team or showing an
        // error.
        createTeam("   ")
        createTeam("Hawks")
        compose.waitForText("Hawks")
        createTeam("Owls")
        compose.waitForText("Owls")
        compose.onNodeWithText("Hawks").assertExists()
        // A blank name sent on would come back as the server's "Missing field: name".
        compose.onNodeWithText("Missing field: name").assertDoesNotExist()
        // The server lists teams in creation order, so any team made from the blank name would
        // show up as an extra entry.
        val names = backend.call("GET", "teams", token = token).getValue("teams").jsonArray
            .map { it.jsonObject.getValue("name").jsonPrimitive.content }
        assertEquals(listOf("Hawks", "Owls"), names)

        compose.click("Owls")
        compose.waitForText("Default Lineup")
        // On team home the name can match more than one node, so any match is enough.
        compose.onAllNodesWithText("Owls").onFirst().assertExists()
        compose.onNodeWithText(season).assertExists()
    }

    /** Team home shows name and season; its buttons open Roster, Default Lineup, Games and Admin. */
    @Test
    fun teamHomeShowsTheTeamAndOpensEachScreen() {
        val token = backend.register("coach@example.com")
        backend.call("POST", "teams", """{"name":"Hawks"}""", token)
        compose.logIn("coach@example.com")
        compose.waitForText("Hawks")
        compose.click("Hawks")
        compose.waitForText("Default Lineup")
        compose.onAllNodesWithText("Hawks").onFirst().assertExists()
        compose.onNodeWithText(season).assertExists()

        // Each button opens a screen that shows the given empty-state text; waiting for that text
        // to go after back() confirms team home is showing again before the next button is looked
        // up on it.
        mapOf(
            "Roster" to "No players yet. Tap + to add your roster.",
            "Default Lineup" to "This team has no positions set up yet.",
            "Games" to "No games yet.",
        ).forEach { (button, shown) ->
            compose.click(button)
            compose.waitForText(shown)
            back()
            compose.waitForNoText(shown)
        }
        // The admin screen is opened by the icon's content description, because it has no text
        // button.
        compose.onNodeWithContentDescription("Team admin").performClick()
        compose.waitForText("Team Admin")
        compose.waitForText("Track detailed player stats")
    }
}
