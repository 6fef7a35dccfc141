/*
 * Checks the team-admin positions screen against a seeded team. Positions are added, edited,
 * reordered and deleted through dialogs, then read back from the backend sorted by sortOrder.
 * openPositions reaches the screen through team home and waits until the list has loaded. The
 * second test covers the edge cases: a blank label, moving the first position up or the last down,
 * and a save that fails while the coach is off the team and succeeds on Retry.
 */
package com.evritia.soccer

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The team's positions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SoccerApplication::class, qualifiers = "h891dp") // tall; a wider screen hangs text fields in dialogs (Robolectric #8460)
class PositionsTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun openPositions() {
        compose.openHawks()
        compose.onNodeWithContentDescription("Team admin").performClick()
        compose.waitForText("Manage Positions")
        compose.onNodeWithText("Manage Positions").performScrollTo().performClick()
        // The add button alone is not enough, because the list may still be loading, so the wait
        // also requires that no indeterminate progress indicator is shown.
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasContentDescription("Add position")).fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty()
        }
    }

    /**
     * Fills the add dialog and saves; callers wait for the outcome themselves.
     */
    private fun add(key: String, label: String) {
        compose.onNodeWithContentDescription("Add position").performClick()
        compose.onNodeWithText("Key").performTextInput(key)
        compose.onNodeWithText("Label").performTextInput(label)
        compose.click("Save")
    }

    /**
     * Sorts numerically by sortOrder, so an order of 10 comes after 2, not between 1 and 2 as it
     * would when compared as text.
     */
    private fun positions(seed: TeamSeed) = seed.list("positions", "positions").sortedBy { it.getValue("sortOrder").jsonPrimitive.content.toInt() }

    @Test
    fun addsRelabelsMarksGoalieSetsStatButtonsMovesAndDeletes() {
        val seed = TeamSeed(backend)
        openPositions()
        for ((key, label) in listOf("GK" to "Keeper", "DF" to "Defender", "MF" to "Midfield", "FW" to "Striker")) {
            add(key, label)
            compose.waitForText(label)
        }
        // New positions are appended to the end of the list in the order they were added.
        assertTrue(compose.inOrder("Keeper", "Defender", "Midfield", "Striker"))

        compose.click("Keeper")
        compose.waitForText("Edit position")
        compose.click("Goalie")
        compose.click("Save")
        compose.waitForText("GK · Goalie")

        compose.click("Striker")
        compose.waitForText("Stat buttons")
        compose.onNodeWithText("Label").performTextReplacement("Forward")
        // These clicks toggle SHOT and TACKLE on; the reopened dialog below must show SHOT on and
        // SAVE off.
        compose.onNodeWithText("SHOT").performScrollTo().performClick()
        compose.onNodeWithText("TACKLE").performScrollTo().performClick()
        compose.click("Save")
        compose.waitForText("Forward")
        compose.click("Forward")
        compose.waitForText("Stat buttons")
        compose.onNodeWithText("SHOT").performScrollTo().assertIsOn()
        compose.onNodeWithText("SAVE").performScrollTo().assertIsOff()
        compose.click("Cancel")
        compose.waitForNoText("Stat buttons")

        // Moving Midfield up swaps it with Defender.
        compose.iconOnRow("Move up", "Midfield").performClick()
        compose.waitUntil(10_000) { compose.inOrder("Keeper", "Midfield", "Defender", "Forward") }

        compose.iconOnRow("Delete", "Defender").performClick()
        compose.waitForText("Delete Defender?")
        compose.click("Delete")
        compose.waitForNoText("Defender")

        val stored = positions(seed)
        assertEquals(listOf("GK", "MF", "FW"), stored.map { it.getValue("key").jsonPrimitive.content })
        assertEquals(listOf("Keeper", "Midfield", "Forward"), stored.map { it.getValue("label").jsonPrimitive.content })
        // Only the first stored position has isGoalie set, and the third, Forward, has exactly
        // SHOT and TACKLE as its stat types.
        assertEquals(listOf(true, false, false), stored.map { it.getValue("isGoalie").jsonPrimitive.boolean })
        assertEquals(setOf("SHOT", "TACKLE"), stored[2].getValue("relevantStatTypes").jsonArray.map { it.jsonPrimitive.content }.toSet())
    }

    /** A blank label adds nothing; the first cannot move up nor the last down; a failed save offers Retry. */
    @Test
    fun blankLabelAddsNothingEndsStayPutAndAFailedSaveOffersRetry() {
        val seed = TeamSeed(backend)
        seed.position("GK", "Keeper")
        seed.position("FW", "Striker")
        openPositions()
        compose.waitForText("Striker")

        // A label of a single space counts as blank, so no DF position is stored.
        add("DF", " ")
        compose.iconOnRow("Move up", "Keeper").performClick()
        compose.iconOnRow("Move down", "Striker").performClick()
        // Nothing should change, so there is no text to wait for; waitForIdle lets the UI settle
        // before the backend is read.
        compose.waitForIdle()
        assertEquals(listOf("GK", "FW"), positions(seed).map { it.getValue("key").jsonPrimitive.content })
        // The sort orders stay 0 and 1, which shows that neither end moved.
        assertEquals(listOf("0", "1"), positions(seed).map { it.getValue("sortOrder").jsonPrimitive.content })

        compose.click("Keeper")
        compose.waitForText("Edit position")
        compose.onNodeWithText("Label").performTextReplacement("Goalkeeper")
        // Off the team, the save fails with Team not found; after rejoining, Retry sends the
        // edited label.
        seed.leave()
        compose.click("Save")
        compose.waitForText("Team not found")
        seed.rejoin()
        compose.click("Retry")
        compose.waitForText("Goalkeeper")
        assertEquals("Goalkeeper", positions(seed)[0].getValue("label").jsonPrimitive.content)
    }
}
