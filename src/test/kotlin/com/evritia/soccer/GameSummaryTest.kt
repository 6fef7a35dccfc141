/*
 * Seeds a played game through the backend while moving its clock, then walks the summary screen:
 * time played per position, score and stats, per-player corrections, notes, finalize and reopen.
 * Each step is checked either on screen or against the game JSON fetched back from the backend.
 * The tap and press helpers retry until a click succeeds, so a node that is composed late is still
 * found.
 */
package com.evritia.soccer

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.Instant

/**
 * The summary of a played game, its corrections, notes, finalize and reopen. A tall screen
 * keeps the correction sheet's rows in view (only safe with no text field in a dialog: robolectric#8460).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SoccerApplication::class, qualifiers = "w411dp-h891dp")
class GameSummaryTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A substring match over all nodes, returning false rather than throwing when nothing matches,
     * for use inside waitUntil.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /**
     * waitUntil repeats the click for up to 10 seconds and stops at the first attempt that does
     * not throw.
     */
    private fun tap(cd: String) = compose.waitUntil(10_000) {
        runCatching { compose.onNodeWithContentDescription(cd).performClick() }.isSuccess
    }

    private fun press(text: String) = compose.waitUntil(10_000) {
        // The inner runCatching ignores a failed scroll, as for a node with no scrollable parent,
        // and still tries the click.
        runCatching { compose.onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick() }.isSuccess
    }

    @Test
    fun summaryShowsPlayedTimeAndStatsAndTakesCorrectionsNotesFinalizeAndReopen() {
        var now = Instant.parse("2030-04-01T10:00:00Z")
        backend.server.clock = { now }
        // Moves the clock the backend reads, so each seeded call below is stamped that many
        // minutes later.
        fun minutes(m: Long) { now = now.plus(Duration.ofMinutes(m)) }
        val seed = GamesSeed(backend)
        seed.call("PUT", "teams/${seed.teamId}/trainer", """{"name":"Tess","email":"tess@example.com"}""")
        val gameId = seed.game("Rovers")
        // Ann keeps goal for 10 minutes; Ben comes on up front after 1; a 2-minute pause in between.
        seed.call("POST", "games/$gameId/start", seed.slots(seed.goalie to seed.ann))
        minutes(1)
        seed.call("POST", "games/$gameId/substitute", """{"positionId":"${seed.forward}","playerId":"${seed.ben}"}""")
        minutes(1)
        seed.call("POST", "games/$gameId/events", """{"eventType":"TEAM_GOAL","playerId":"${seed.ben}"}""")
        seed.call("POST", "games/$gameId/events", """{"eventType":"SAVE","playerId":"${seed.ann}"}""")
        minutes(2)
        seed.call("POST", "games/$gameId/pause", "{}")
        minutes(2)
        seed.call("POST", "games/$gameId/resume", "{}")
        minutes(4)
        seed.call("POST", "games/$gameId/end", "{}")

        compose.openGame("Rovers")
        compose.waitForText("Final score")
        tap("More")
        press("View Summary")
        compose.waitForText("Game summary")
        // The goalie's 10 minutes from start to end, less the 2-minute pause, give 08:00. The
        // forward, on from the first minute, gets 9 minutes less the pause, which is 07:00.
        compose.waitForText("Goalie: 08:00")
        compose.onNodeWithText("Forward: 07:00").assertExists()
        // The team goal makes it 1 - 0; the save counts only as a stat.
        compose.onNodeWithText("1 - 0").assertExists()
        compose.waitUntil { shown("Goals: 1") && shown("Saves: 1") }

        // Corrections: Ben gets an assist, and his goal is taken back.
        tap("Correct Ben")
        compose.waitForText("Corrections for Ben")
        tap("Add Assist")
        compose.waitUntil { shown("Assists: 1") }
        tap("Remove Goal")
        // Removing the goal event takes the score back to 0 - 0, so a correction changes the score
        // as well as the stats.
        compose.waitForText("0 - 0")
        compose.waitUntil { !shown("Goals: 1") }
        press("Done")
        compose.waitForText("Assists: 1", substring = true)

        // Scrolled into view first, since the notes field sits below the stats.
        compose.onNodeWithText("Notes").performScrollTo().performTextInput("Pressed well")
        press("Save notes")
        // Polls the backend until the saved notes arrive there, because the save completes
        // asynchronously.
        compose.waitUntil { seed.field(seed.gameJson(gameId).getValue("game").jsonObject, "coachNotes") == "Pressed well" }

        press("Finalize")
        // The recipients are the coach's account and the trainer set on the team at the start of
        // the test.
        compose.waitForText("Finalized. Will be sent to: coach@example.com, tess@example.com", substring = true)
        compose.waitForText("Reopen")
        // Once finalized, no per-player correction button is shown.
        compose.onAllNodes(hasContentDescription("Correct Ben")).fetchSemanticsNodes().let { assertEquals(0, it.size) }
        press("Reopen")
        compose.waitForText("Finalize")
        compose.onNodeWithContentDescription("Correct Ben").assertExists()
        // Reopening also clears finalizedAt on the server, not only on screen.
        assertNull(seed.field(seed.gameJson(gameId).getValue("game").jsonObject, "finalizedAt"))
    }
}
