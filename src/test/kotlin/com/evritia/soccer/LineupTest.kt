/*
 * Drives the team's lineup editor through MainActivity against a seeded backend and checks both
 * the screen and what the backend stores. Each UI test builds a TeamSeed, opens the Default Lineup
 * screen and picks players per position through the picker dialog. It then reads the stored
 * template back through the API to compare. The third test skips the screen: it wraps the app's
 * LineupTemplateRepository so the first save blocks and then fails, to check that a late failure
 * does not overwrite a newer stored lineup.
 */
package com.evritia.soccer

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import com.evritia.soccer.domain.model.LineupSlot
import com.evritia.soccer.domain.repository.LineupTemplateRepository
import com.evritia.soccer.ui.UiState
import com.evritia.soccer.ui.viewmodel.LineupTemplateViewModel
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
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
import org.robolectric.shadows.ShadowLooper

/** The team's "Default" lineup template. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SoccerApplication::class, qualifiers = "h891dp")
class LineupTest {
    /**
     * Rule order 0 makes the backend ready before the activity starts under rule order 1.
     */
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun openLineup() {
        compose.click("Default Lineup")
        compose.waitForText("Keeper")
    }

    private fun pick(position: String, player: String) {
        compose.click(position)
        compose.waitForText("Who plays $position?")
        compose.click(player)
        // The helper also waits for the picker title to disappear, so the next step only runs once
        // the dialog has closed.
        compose.waitForNoText("Who plays $position?")
    }

    /**
     * Polls for up to ten seconds until one merged row shows both the position label and the
     * expected player text.
     */
    private fun waitForRow(position: String, shown: String) = compose.waitUntil(10_000) { compose.rowShows(position, shown) }

    private fun templates(seed: TeamSeed) = seed.list("lineup-templates", "templates").map { it.getValue("name").jsonPrimitive.content }

    /** positionId -> playerId of the team's "Default" template, as stored. */
    private fun defaultSlots(seed: TeamSeed): Map<String, String?> {
        // single() fails the test if no template, or more than one, is named Default.
        val id = seed.list("lineup-templates", "templates").single { it.getValue("name").jsonPrimitive.content == "Default" }
            .getValue("id").jsonPrimitive.content
        return seed.call("GET", "teams/${seed.teamId}/lineup-templates/$id").getValue("slots").jsonArray.associate {
            val slot = it.jsonObject
            // A slot whose playerId is missing, JSON null or a non-string primitive maps to null,
            // so an unassigned position compares equal to null.
            slot.getValue("positionId").jsonPrimitive.content to slot["playerId"]?.jsonPrimitive?.takeIf { p -> p.isString }?.content
        }
    }

    @Test
    fun createsDefaultPicksAndClearsPlayersAndKeepsThemAfterReopening() {
        val seed = TeamSeed(backend)
        val bob = seed.player("Bob", 9)
        seed.player("Cara")
        val keeper = seed.position("GK", "Keeper")
        val striker = seed.position("FW", "Striker")
        compose.openHawks()
        openLineup()
        waitForRow("Striker", "Unassigned")
        // Opening the editor on a team with no templates leaves exactly one template, named
        // Default.
        assertEquals(listOf("Default"), templates(seed))

        pick("Keeper", "#9 Bob")
        waitForRow("Keeper", "#9 Bob")
        pick("Striker", "Cara")
        waitForRow("Striker", "Cara")
        pick("Striker", "None")
        waitForRow("Striker", "Unassigned")
        // Each poll re-reads the stored template: the striker must be cleared by the None pick and
        // the keeper must still be the jersey-9 player.
        compose.waitUntil(10_000) { defaultSlots(seed)[striker] == null && defaultSlots(seed)[keeper] == bob }

        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForNoText("Keeper")
        // Reopening must show the stored picks again and must not add a second template.
        openLineup()
        waitForRow("Keeper", "#9 Bob")
        assertTrue(compose.rowShows("Striker", "Unassigned"))
        assertEquals(listOf("Default"), templates(seed))
    }

    /** The template named "Default" is used, not the first one; removed players are not offered; a failed pick rolls back with Retry. */
    @Test
    fun usesTheExistingDefaultOffersActivePlayersOnlyAndRollsBackAFailedPick() {
        val seed = TeamSeed(backend)
        val bob = seed.player("Bob", 9)
        val cara = seed.player("Cara")
        // Adds a jersey-4 player and deletes it at once, so the picker below has a removed player
        // to leave out.
        seed.call("DELETE", "teams/${seed.teamId}/players/${seed.player("Dan", 4)}")
        val keeper = seed.position("GK", "Keeper")
        val striker = seed.position("FW", "Striker")
        // Spring is created first, so the first template listed is not Default; the editor must
        // still show Default's keeper.
        for ((name, player) in listOf("Spring" to cara, "Default" to bob)) {
            val id = backend.id(seed.call("POST", "teams/${seed.teamId}/lineup-templates", """{"name":"$name"}"""), "template")
            seed.call("PUT", "teams/${seed.teamId}/lineup-templates/$id/slots", """{"slots":[{"positionId":"$keeper","playerId":"$player"}]}""")
        }
        compose.openHawks()
        openLineup()
        waitForRow("Keeper", "#9 Bob")

        compose.click("Striker")
        compose.waitForText("Who plays Striker?")
        compose.onNodeWithText("#4 Dan").assertDoesNotExist()
        // Off the team, the next save fails with Team not found, and the row must fall back to
        // Unassigned until Retry succeeds after rejoining.
        seed.leave()
        compose.click("Cara")
        compose.waitForText("Team not found")
        waitForRow("Striker", "Unassigned")
        seed.rejoin()
        compose.click("Retry")
        waitForRow("Striker", "Cara")
        compose.waitUntil(10_000) { defaultSlots(seed)[striker] == cara }
        // Retrying updates the existing template: no template is added and their order is kept.
        assertEquals(listOf("Spring", "Default"), templates(seed))
    }

    /** A save that fails after a later pick was saved leaves the editor showing what is stored. */
    @Test
    fun aFailedSaveOvertakenByALaterSavedPickKeepsTheStoredLineup() {
        val seed = TeamSeed(backend)
        val bob = seed.player("Bob", 9)
        val cara = seed.player("Cara")
        val keeper = seed.position("GK", "Keeper")
        val striker = seed.position("FW", "Striker")
        compose.logIn("coach@example.com")
        val stored = appSingleton<LineupTemplateRepository>()
        val firstSave = CompletableDeferred<Unit>()
        var saves = 0
        // Every call goes to the real repository except putSlots. Its first call suspends until
        // firstSave completes and then fails; later calls save normally.
        val lineups = object : LineupTemplateRepository by stored {
            override suspend fun putSlots(teamId: String, templateId: String, slots: List<LineupSlot>) =
                if (saves++ == 0) firstSave.await().let { Result.failure(IOException("Connection lost")) }
                else stored.putSlots(teamId, templateId, slots)
        }
        // teamId comes from the saved-state map; the two middle dependencies are taken through
        // appSingleton.
        val editor = LineupTemplateViewModel(SavedStateHandle(mapOf("teamId" to seed.teamId)), appSingleton(), appSingleton(), lineups)
        // A view model made here is not driven by Compose: its main-thread work runs as the looper idles.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); editor.state.value is UiState.Success }

        // The first assign's save blocks, while the second assign's save goes through and is
        // stored before the first is released.
        editor.assign(keeper, bob)
        editor.assign(striker, cara)
        compose.waitUntil(10_000) { defaultSlots(seed)[striker] == cara }
        // Releasing the first save delivers its failure after the newer save, and the editor state
        // must still equal the stored slots.
        firstSave.complete(Unit)
        ShadowLooper.idleMainLooper()
        assertEquals(defaultSlots(seed), (editor.state.value as UiState.Success).data.slots)
    }
}
