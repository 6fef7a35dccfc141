/*
 * Exercises the game screen from the pre-game lineup through a live game to its summary, with
 * GamesSeed supplying the team, players, positions and games. Actions go through tap helpers that
 * retry scroll-and-click for up to ten seconds until the node accepts the click. Results are
 * checked both on screen and by reading the game's assignments, events and status back from the
 * backend. One test freezes the compose clock to catch a short animation, and keepsScreenOn
 * inspects the window's view tree. The last test ends the game on the server before a
 * substitution, to check that the refusal is rolled back.
 */
package com.evritia.soccer

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The pre-game lineup and start, then running the game. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SoccerApplication::class)
class LiveGameTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun exists(cd: String) = compose.onAllNodes(hasContentDescription(cd)).fetchSemanticsNodes().isNotEmpty()

    private fun waitForCd(cd: String) = compose.waitUntil(10_000) { exists(cd) }

    /** Taps [cd] once it is shown (a reload after each action briefly shows the spinner instead). */
    private fun tap(cd: String) = tap(compose.onNodeWithContentDescription(cd))

    private fun press(text: String) = tap(compose.onNodeWithText(text))

    private fun tap(node: SemanticsNodeInteraction) = compose.waitUntil(10_000) {
        // A failed scroll is ignored because a node outside a scrollable container cannot scroll;
        // only a successful click ends the wait.
        runCatching { node.apply { runCatching { performScrollTo() } }.performClick() }.isSuccess
    }

    /** A snackbar covers the foot of the screen: wait for [message], then until it is gone. */
    private fun snackbar(message: String) {
        compose.waitForText(message)
        // Waits up to twenty seconds for the message to leave.
        compose.waitForNoText(message, timeoutMillis = 20_000)
    }

    private fun menu(item: String) {
        tap("More")
        press(item)
    }

    /** The card of position [label] shows [player]. */
    private fun slotShows(label: String, player: String) =
        compose.onAllNodes(hasText(label) and hasText(player)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Maps positionId to playerId from the game's current assignments as the backend holds them.
     */
    private fun current(seed: GamesSeed, gameId: String) =
        seed.call("GET", "games/$gameId/assignments/current").getValue("assignments").jsonArray
            .associate { a -> a.jsonObject.let { seed.field(it, "positionId") to seed.field(it, "playerId") } }

    /**
     * Walks the window's view tree depth-first and returns true when any view has keepScreenOn
     * set, since the flag may sit on a child rather than the decor view.
     */
    private fun keepsScreenOn(view: View = compose.activity.window.decorView): Boolean =
        view.keepScreenOn || (view is ViewGroup && (0 until view.childCount).any { keepsScreenOn(view.getChildAt(it)) })

    @Test
    fun preGameLineupComesFromDefaultCanBeChangedAndStartMakesTheGameLive() {
        val seed = GamesSeed(backend)
        // Spring and Default give different picks, so the screen shows which template was used.
        seed.template("Spring", seed.goalie to seed.cara, seed.forward to seed.ann)
        seed.template("Default", seed.goalie to seed.ann, seed.forward to seed.ben)
        val gameId = seed.game("Rovers")
        compose.openGame("Rovers")

        compose.waitForText("Pre-game lineup: tap a position to choose its player.")
        assertTrue(slotShows("Goalie", "Ann"))
        assertTrue(slotShows("Forward", "Ben"))
        press("Forward")
        compose.waitForText("Who plays Forward?")
        press("#3 Cara")
        compose.waitUntil { slotShows("Forward", "Cara") }

        press("Start game")
        compose.waitForText("Live", substring = true)
        waitForCd("Goal for Cara")
        compose.onNodeWithText("Start game").assertDoesNotExist()
        // Starting the game must store the pre-game choice, including the swapped forward, as the
        // current assignments.
        assertEquals(mapOf(seed.goalie to seed.ann, seed.forward to seed.cara), current(seed, gameId))
    }

    @Test
    fun liveGameSubstitutesLogsStatsPausesEditsAndEndsInTheSummary() {
        val seed = GamesSeed(backend)
        val gameId = seed.game("Rovers")
        seed.start(gameId)
        compose.openGame("Rovers")
        compose.waitForText("Live", substring = true)
        // A live game has keep-screen-on set before any tap; the toggle below turns it off and
        // back on.
        assertTrue(keepsScreenOn())

        // Substitute: Cara comes on up front, Ben goes to the bench.
        press("Forward")
        press("#3 Cara")
        // The substitution is checked on the backend first, then the replaced player must appear
        // on the bench with its inactive button.
        compose.waitUntil { current(seed, gameId)[seed.forward] == seed.cara }
        waitForCd("Mark Ben inactive")

        // Stat buttons follow the position: goal and shot up front, save and goal against in goal.
        waitForCd("Goal for Cara")
        assertTrue(exists("Save for Ann") && exists("Goal against for Ann"))
        assertFalse(exists("Goal for Ann") || exists("Save for Cara"))
        val goal = compose.onNodeWithContentDescription("Goal for Cara")
        compose.waitUntil { runCatching { goal.performScrollTo() }.isSuccess }
        // With auto-advance off, each loop below moves exactly one frame, so the GOAL! text is
        // caught while it is shown; auto-advance is turned back on afterwards so later waits run
        // normally.
        compose.mainClock.autoAdvance = false // the pulse lasts half a second: watch it frame by frame
        compose.waitUntil { runCatching { goal.performClick() }.isSuccess }
        compose.waitUntil(10_000) {
            compose.mainClock.advanceTimeByFrame()
            compose.onAllNodes(hasText("GOAL!")).fetchSemanticsNodes().isNotEmpty()
        }
        compose.mainClock.autoAdvance = true
        compose.waitForText("Goal logged for Cara.")
        compose.waitForText("1 - 0")
        tap("Save for Ann")
        snackbar("Save logged for Ann.")

        // Mark the benched player inactive and back.
        tap("Mark Ben inactive")
        snackbar("Ben marked inactive for this game.")
        compose.onNodeWithText("Inactive").assertExists()
        tap("Reactivate Ben")
        snackbar("Ben is available again.")
        waitForCd("Mark Ben inactive")
        // After reactivation, the game's inactive list on the server is empty again.
        assertTrue(seed.gameJson(gameId).getValue("inactivePlayerIds").jsonArray.isEmpty())

        // Pause hides the stat buttons; Resume brings them back.
        menu("Pause")
        compose.waitForText("Paused", substring = true)
        assertFalse(exists("Goal for Cara"))
        menu("Resume")
        waitForCd("Goal for Cara")

        // Edit the opponent.
        menu("Edit Game")
        compose.waitForText("Edit game")
        compose.onNodeWithText("Opponent").performTextReplacement("United")
        tap(compose.onNode(hasText("Save") and hasAnyAncestor(isDialog()))) // not the goalie's Save button
        compose.waitForText("vs United")

        // Keep-screen-on toggles; a locked screen ignores taps.
        tap("Keep screen on")
        compose.waitForIdle()
        assertFalse(keepsScreenOn())
        tap("Keep screen on")
        compose.waitForIdle()
        assertTrue(keepsScreenOn())
        // With touch locked, the shot tap must log nothing, so the event list checked below holds
        // only one SHOT, from the tap after unlocking.
        tap("Lock touch")
        tap("Shot for Cara")
        compose.waitForIdle()
        tap("Lock touch")
        tap("Shot for Cara")
        compose.waitForText("Shot logged for Cara.")
        val events = seed.call("GET", "games/$gameId/events").getValue("events").jsonArray
        // Events come back in logged order, and the list holds exactly these three.
        assertEquals(listOf("TEAM_GOAL", "SAVE", "SHOT"), events.map { seed.field(it.jsonObject, "eventType") })

        menu("End Game")
        compose.waitForText("End game?")
        press("End game")
        compose.waitForText("Game summary")
        compose.waitForIdle()
        assertEquals("COMPLETED", seed.field(seed.gameJson(gameId).getValue("game").jsonObject, "status"))
        // Ending the game clears keep-screen-on as well as opening the summary.
        assertFalse(keepsScreenOn())
    }

    @Test
    fun withStatsTrackingOffTheSimpleScoreboardAdjustsTheScore() {
        val seed = GamesSeed(backend)
        // Turning stats tracking off for the team switches the live screen to the plain
        // scoreboard.
        seed.call("PATCH", "teams/${seed.teamId}", """{"statsTrackingEnabled":false}""")
        val gameId = seed.game("Rovers")
        seed.start(gameId)
        compose.openGame("Rovers")

        // Reads the score from the stored game in the screen's format; for example goalsFor 2 and
        // goalsAgainst 1 give 2 - 1.
        fun score() = seed.gameJson(gameId).getValue("game").jsonObject
            .let { it.getValue("goalsFor").jsonPrimitive.content + " - " + it.getValue("goalsAgainst").jsonPrimitive.content }
        // Each pair is a button and the stored score after pressing it; the last step removes a
        // goal, taking 2 - 1 back to 1 - 1.
        for ((button, expected) in listOf(
            "Add goal for us" to "1 - 0", "Add goal for opponent" to "1 - 1",
            "Add goal for us" to "2 - 1", "Remove goal for us" to "1 - 1",
        )) {
            tap(button)
            compose.waitUntil { score() == expected }
        }
        compose.waitForText("1 - 1")
        // Per-player stat buttons are absent in this mode.
        assertFalse(exists("Goal for Ben"))
    }

    @Test
    fun aRefusedSubstitutionPutsThePlayerBackAndOffersRetry() {
        val seed = GamesSeed(backend)
        val gameId = seed.game("Rovers")
        seed.start(gameId)
        compose.openGame("Rovers")
        compose.waitForText("Live", substring = true)
        // Once the game is ended on the server, the next substitution is refused by the backend.
        seed.call("POST", "games/$gameId/end", "{}") // ended meanwhile on another device

        press("Forward")
        compose.waitForText("Who plays Forward?")
        press("#3 Cara")
        compose.waitForText("Game is completed")
        compose.onNodeWithText("Retry").assertExists()
        // The refused swap is rolled back, so the forward card still shows the original player.
        assertTrue(slotShows("Forward", "Ben"))
    }
}
