/*
 * Provides a seeding helper and navigation helpers shared by the game tests, and tests the games
 * list. GamesSeed builds its fixture in property order when constructed, and the team id must
 * exist before the players and positions whose paths use it. The ComposeTestRule extensions log in
 * and move through Teams, the team and Games as a user would. GamesTest checks the list order, how
 * the create form's fields reach the backend, deletion with confirmation, and the retry offered
 * when a game has already gone from the server.
 */
package com.evritia.soccer

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Seeds, through the stand-in's API, team "Lions" of coach@example.com with Ann (#1), Ben (#2) and
 * Cara (#3), a Goalie (Save, Goal against) and a Forward (Goal, Shot).
 */
internal class GamesSeed(private val backend: BackendRule) {
    /**
     * Declared first because every call below sends this token; moving it down would have call
     * read it before it is set.
     */
    val token = backend.register("coach@example.com")
    val teamId = backend.id(call("POST", "teams", """{"name":"Lions"}"""), "team")
    val ann = player("Ann", 1)
    val ben = player("Ben", 2)
    val cara = player("Cara", 3)
    val goalie = position("GK", "Goalie", true, "SAVE", "OPPONENT_GOAL_AGAINST")
    val forward = position("FW", "Forward", false, "TEAM_GOAL", "SHOT")

    fun call(method: String, path: String, body: String? = null): JsonObject = backend.call(method, path, body, token)

    /**
     * Posts a player and returns the new id as read by backend.id from the player response.
     */
    private fun player(name: String, jersey: Int) =
        backend.id(call("POST", "teams/$teamId/players", """{"fullName":"$name","jerseyNumber":$jersey}"""), "player")

    /**
     * Builds relevantStatTypes as a JSON array of quoted names, so GK's stats become ["SAVE",
     * "OPPONENT_GOAL_AGAINST"]; the strings are pasted in unescaped and must hold no quotes.
     */
    private fun position(key: String, label: String, goalie: Boolean, vararg stats: String) = backend.id(
        call(
            "POST", "teams/$teamId/positions",
            """{"key":"$key","label":"$label","isGoalie":$goalie,"relevantStatTypes":[${stats.joinToString { "\"$it\"" }}]}""",
        ),
        "position",
    )

    /**
     * Each pair is a position id to a player id; no pairs give an empty slots array, which is how
     * a game starts with nobody placed.
     */
    fun slots(vararg pairs: Pair<String, String>) =
        """{"slots":[${pairs.joinToString { """{"positionId":"${it.first}","playerId":"${it.second}"}""" }}]}"""

    /**
     * Creates the named template, then sets its slots in a second request.
     */
    fun template(name: String, vararg pairs: Pair<String, String>) {
        val id = backend.id(call("POST", "teams/$teamId/lineup-templates", """{"name":"$name"}"""), "template")
        call("PUT", "teams/$teamId/lineup-templates/$id/slots", slots(*pairs))
    }

    /**
     * Sends the day as midnight UTC, so the default date goes out as 2030-04-01T00:00:00Z.
     */
    fun game(opponent: String, date: String = "2030-04-01") = backend.id(
        call("POST", "teams/$teamId/games", """{"opponentName":"$opponent","gameDate":"${date}T00:00:00Z"}"""),
        "game",
    )

    /** Starts [gameId] with Ann in goal and Ben up front. */
    fun start(gameId: String) = call("POST", "games/$gameId/start", slots(goalie to ann, forward to ben))

    /**
     * Returns the team's games as raw JSON objects, in the order the server sends them.
     */
    fun games() = call("GET", "teams/$teamId/games").getValue("games").jsonArray.map { it.jsonObject }

    fun gameJson(gameId: String) = call("GET", "games/$gameId")

    /**
     * Gives null for a missing key, a JSON null or a non-string value such as a number, and throws
     * if the value is an object or an array.
     */
    fun field(obj: JsonObject, key: String) = obj[key]?.jsonPrimitive?.takeIf { it.isString }?.content
}

/** Logs in as the seeded coach and opens Teams → Lions → Games, as a user would. */
internal fun ComposeTestRule.openGames() {
    logIn("coach@example.com")
    waitForText("Lions")
    click("Lions")
    waitForText("Games")
    click("Games")
    // Searched in the unmerged tree, where the button's inner Text is its own node; the wait ends
    // once the Games screen has been composed.
    waitUntil(10_000) { onAllNodes(hasText("New game"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
}

/** Then opens the game against [opponent]. */
internal fun ComposeTestRule.openGame(opponent: String) {
    openGames()
    waitForText(opponent)
    click(opponent)
    // Waits for the game screen's heading, which reads "vs" followed by the opponent.
    waitForText("vs $opponent")
}

/** The games of a team, ordered; create, delete, open. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SoccerApplication::class)
class GamesTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun exists(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun gamesAreListedUpcomingOldestFirstThenPastNewestFirstAndCanBeCreatedDeletedAndOpened() {
        val seed = GamesSeed(backend)
        seed.game("Hawks", "2030-06-01")
        // Two 2024 games are started and ended at once, so they are listed as Completed, while the
        // 2030 game stays Scheduled.
        for ((opponent, date) in listOf("Wolves" to "2024-03-01", "Eagles" to "2024-05-01")) {
            val id = seed.game(opponent, date)
            seed.call("POST", "games/$id/start", "{}")
            seed.call("POST", "games/$id/end", "{}")
        }
        compose.openGames()
        compose.waitForText("Eagles")

        compose.onNodeWithText("New game", useUnmergedTree = true).performClick()
        compose.onNodeWithText("Opponent").performTextInput("Rovers")
        compose.onNodeWithText("Date").performTextInput("2030-04-01")
        compose.onNodeWithText("Location").performTextInput("Main Park")
        // The date and planned end time are typed separately; the asserts below show they reach
        // the backend combined as 2030-04-01T11:30:00Z.
        compose.onNodeWithText("Planned end time").performTextInput("11:30")
        compose.click("Create")
        // The row subtitle joins date, status and location with middle dots; the Completed row has
        // no location, so that part is dropped.
        compose.waitForText("2030-04-01 · Scheduled · Main Park")
        compose.onNodeWithText("2024-05-01 · Completed").assertExists()
        val created = seed.games().single { seed.field(it, "opponentName") == "Rovers" }
        assertEquals("2030-04-01T00:00:00Z", seed.field(created, "gameDate"))
        assertEquals("2030-04-01T11:30:00Z", seed.field(created, "plannedEndTime"))
        assertEquals("Main Park", seed.field(created, "location"))

        // Expected order: upcoming oldest first (2030-04-01, then 2030-06-01), then past newest
        // first (2024-05-01, then 2024-03-01).
        val tops = listOf("Rovers", "Hawks", "Eagles", "Wolves")
            .map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        // The rows appear top to bottom in this order exactly when their top edges are already
        // sorted.
        assertEquals(tops.sorted(), tops)

        compose.onNodeWithContentDescription("Delete game vs Hawks").performClick()
        compose.waitForText("Delete game?")
        compose.click("Delete")
        compose.waitUntil { exists("Rovers") && !exists("Hawks") }
        // Three of the four games are left on the server.
        assertEquals(3, seed.games().size)

        compose.click("Rovers")
        compose.waitForText("vs Rovers")
        // A scheduled game opens on its pre-game lineup step.
        compose.waitForText("Pre-game lineup: tap a position to choose its player.")
    }

    @Test
    fun aBlankOpponentSendsNothingAndAFailedDeleteOffersRetry() {
        val seed = GamesSeed(backend)
        val id = seed.game("Hawks")
        compose.openGames()
        compose.waitForText("Hawks")

        compose.onNodeWithText("New game", useUnmergedTree = true).performClick()
        // Only the date is filled and Opponent stays blank.
        compose.onNodeWithText("Date").performTextInput("2030-05-01")
        compose.click("Create")
        // Waiting for idle lets any request the click might have started finish before counting;
        // the server still holds only the one game.
        compose.waitForIdle()
        assertEquals(1, seed.games().size)

        seed.call("DELETE", "games/$id") // removed meanwhile on another device
        compose.onNodeWithContentDescription("Delete game vs Hawks").performClick()
        compose.click("Delete")
        // Deleting a game the server no longer has shows the server's not-found message with a
        // Retry action.
        compose.waitForText("Game not found")
        compose.onNodeWithText("Retry").assertExists()
    }
}
