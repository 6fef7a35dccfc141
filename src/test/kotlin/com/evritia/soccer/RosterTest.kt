/*
 * Holds the shared seeding and query helpers used by the UI tests in this package, followed by the
 * roster test class. TeamSeed registers a coach, creates the team and keeps the token that every
 * call sends. A second account is registered and invited only the first time leave or rejoin needs
 * it. The ComposeTestRule extensions match nodes by text and on-screen bounds: a row is one merged
 * node carrying all the given texts, an icon belongs to a row when its centre lies within the
 * row's vertical bounds, and order is judged by top edges. RosterTest uses these helpers to add,
 * sort, edit, remove and restore players and to manage staff.
 */
package com.evritia.soccer

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Team "Hawks" of coach@example.com, seeded through the stand-in's API, and a second coach who can
 * take the first off the team and back: in between, the app's calls fail with "Team not found".
 */
internal class TeamSeed(private val backend: BackendRule) {
    /**
     * Properties initialise in declaration order, so the token exists before the team is created
     * and the coach id is read last.
     */
    val token = backend.register("coach@example.com")
    val teamId = backend.id(call("POST", "teams", """{"name":"Hawks"}"""), "team")
    private val coachId = call("GET", "auth/me").getValue("user").jsonObject.getValue("id").jsonPrimitive.content
    /**
     * lazy defers registering and inviting the helper until the first leave() or rejoin(), so
     * tests that call neither never create that account.
     */
    private val helperToken by lazy {
        backend.register("helper@example.com").also { call("POST", "teams/$teamId/invite", """{"email":"helper@example.com"}""") }
    }

    fun call(method: String, path: String, body: String? = null): JsonObject = backend.call(method, path, body, token)

    fun player(name: String, jersey: Int? = null) =
        backend.id(call("POST", "teams/$teamId/players", """{"fullName":"$name","jerseyNumber":$jersey}"""), "player")

    fun position(key: String, label: String) =
        backend.id(call("POST", "teams/$teamId/positions", """{"key":"$key","label":"$label"}"""), "position")

    /** GET teams/<team>/[path] and the objects under [key]. */
    fun list(path: String, key: String) = call("GET", "teams/$teamId/$path").getValue(key).jsonArray.map { it.jsonObject }

    /**
     * Uses the helper's token, since this call removes the coach whose token the other calls
     * carry.
     */
    fun leave() = backend.call("DELETE", "teams/$teamId/members/$coachId", token = helperToken)

    /**
     * The helper re-invites the coach, which restores access for the coach's token.
     */
    fun rejoin() = backend.call("POST", "teams/$teamId/invite", """{"email":"coach@example.com"}""", helperToken)
}

/** Logs in as the seeded coach and opens Teams → Hawks (team home). */
internal fun ComposeTestRule.openHawks() {
    logIn("coach@example.com")
    waitForText("Hawks")
    click("Hawks")
    waitForText("Default Lineup")
}

/** One node (a merged row) shows all of [texts]. */
internal fun ComposeTestRule.rowShows(vararg texts: String) =
    onAllNodes(texts.map { hasText(it) }.reduce { a, b -> a and b }).fetchSemanticsNodes().isNotEmpty()

/** The icon [description] on the row that shows [rowText]. */
internal fun ComposeTestRule.iconOnRow(description: String, rowText: String): SemanticsNodeInteraction {
    // fetchSemanticsNode requires exactly one node showing rowText, so the row label must be
    // unique on screen.
    val row = onNodeWithText(rowText).fetchSemanticsNode().boundsInRoot
    return onAllNodesWithContentDescription(description)
        .filterToOne(SemanticsMatcher("on the row of $rowText") { it.boundsInRoot.center.y in row.top..row.bottom })
}

/** [texts] each appear once, top to bottom in this order. */
internal fun ComposeTestRule.inOrder(vararg texts: String): Boolean {
    val nodes = texts.map { onAllNodes(hasText(it)).fetchSemanticsNodes() }
    // A text that is absent or shown more than once makes the result false instead of failing the
    // test.
    if (nodes.any { it.size != 1 }) return false
    val tops = nodes.map { it.single().boundsInRoot.top }
    // Equal tops also pass, because sorting leaves them in place.
    return tops == tops.sorted()
}

/** The roster's players, staff and removed players. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SoccerApplication::class, qualifiers = "h891dp") // tall; a wider screen hangs text fields in dialogs (Robolectric #8460)
class RosterTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun openRoster() {
        compose.openHawks()
        compose.click("Roster")
    }

    /**
     * A null argument leaves that field untouched, while an empty string clears it.
     */
    private fun savePlayer(name: String?, number: String?) {
        name?.let { compose.onNodeWithText("Name").performTextReplacement(it) }
        number?.let { compose.onNodeWithText("Jersey number").performTextReplacement(it) }
        compose.click("Save")
    }

    private fun addPlayer(name: String, number: String = "") {
        compose.onNodeWithContentDescription("Add player").performClick()
        compose.waitForText("Jersey number")
        savePlayer(name, number)
        compose.waitForText(name)
    }

    @Test
    fun addsSortsEditsRemovesAndReactivatesPlayersAndManagesStaff() {
        TeamSeed(backend)
        openRoster()
        compose.waitForText("No players yet. Tap + to add your roster.")

        addPlayer("Zoe", "10")
        addPlayer("Amy", "3")
        addPlayer("Bea")
        assertTrue(compose.rowShows("—", "Bea"))
        assertTrue(compose.inOrder("Amy", "Zoe", "Bea")) // #3, #10, then no number

        compose.click("Zoe")
        compose.waitForText("Edit player")
        savePlayer("Zoey", "1")
        compose.waitForText("Zoey")
        assertTrue(compose.rowShows("#1", "Zoey"))
        // Renumbering to 1 moves the edited player to the top.
        assertTrue(compose.inOrder("Zoey", "Amy", "Bea"))

        compose.iconOnRow("Remove", "Amy").performClick()
        compose.waitForText("Removed Players (1)")
        compose.click("Removed Players (1)")
        compose.waitForText("Reactivate")
        // The removed section follows the active players, and once expanded the removed player is
        // listed below its header.
        assertTrue(compose.inOrder("Bea", "Removed Players (1)", "Amy"))
        compose.click("Reactivate")
        // Reactivating empties the removed section, so its header disappears.
        compose.waitForNoText("Removed Players (1)")
        compose.waitForText("Amy")
        assertTrue(compose.inOrder("Zoey", "Amy", "Bea"))

        compose.onNodeWithContentDescription("Add staff").performClick()
        compose.waitForText("Add staff")
        compose.onNodeWithText("Name").performTextInput("Sam")
        compose.onNodeWithText("Role").performTextInput("Keeper coach")
        compose.click("Save")
        compose.waitForText("Staff & Management (1)")
        compose.click("Staff & Management (1)")
        compose.waitForText("Keeper coach")
        compose.click("Sam")
        compose.waitForText("Edit staff")
        compose.onNodeWithText("Role").performTextReplacement("Assistant")
        compose.click("Save")
        compose.waitForNoText("Keeper coach")
        compose.waitForText("Staff & Management (1)")
        // The section is opened again before the new role is checked.
        compose.click("Staff & Management (1)")
        compose.waitForText("Assistant")
        compose.onNodeWithContentDescription("Delete").performClick()
        compose.waitForText("Staff & Management (0)")
    }

    /** A blank name sends nothing; a number that is not a whole number, or none, is saved as no number; failures offer Retry. */
    @Test
    fun blankNamesAreNotSentNumbersCanBeClearedAndFailuresOfferRetry() {
        val seed = TeamSeed(backend)
        seed.player("Bob", 5)
        compose.openHawks()
        // Leaving before the roster opens makes its first load fail; Retry after rejoining loads
        // it.
        seed.leave()
        compose.click("Roster")
        compose.waitForText("Team not found")
        seed.rejoin()
        compose.click("Retry")
        compose.waitForText("Bob")

        compose.onNodeWithContentDescription("Add player").performClick()
        // Only the jersey number is filled in, and the blank name sends no request, so the backend
        // still holds one player.
        savePlayer(null, "8")
        compose.waitForIdle()
        assertEquals(1, seed.list("players", "players").size)

        seed.leave()
        compose.onNodeWithContentDescription("Add player").performClick()
        // Once Retry succeeds, the new row shows the dash used for a player with no number.
        savePlayer("Ann", "7a")
        compose.waitForText("Team not found")
        seed.rejoin()
        compose.click("Retry")
        compose.waitUntil(10_000) { compose.rowShows("—", "Ann") }

        compose.click("Bob")
        compose.waitForText("Edit player")
        // Clearing the number of an existing player also stores no number.
        savePlayer(null, "")
        compose.waitUntil(10_000) { compose.rowShows("—", "Bob") }
    }
}
