/*
 * Exercises the repositories from the app's dependency graph against the backend from BackendRule,
 * with no activity started. The first test seeds data directly through backend.call with a
 * controllable clock and then reads it back through the repositories, comparing with exact
 * figures. The second test sends requests that the server refuses, and one to a stopped server. It
 * checks that each comes back as a failed Result carrying the server's message where there is one.
 */
package com.evritia.soccer

import com.evritia.soccer.domain.model.SeasonSummary
import com.evritia.soccer.domain.model.User
import com.evritia.soccer.domain.repository.AuthRepository
import com.evritia.soccer.domain.repository.SummaryRepository
import com.evritia.soccer.domain.repository.TeamRepository
import java.time.Instant
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The calls with no screen, through the repositories the app's own DI graph builds; and
 * apiCall's error mapping.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SoccerApplication::class)
class DataLayerTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun callsWithNoScreenAnswerWithTheBackendsFigures() = runBlocking<Unit> {
        var now = Instant.parse("2025-05-01T10:00:00Z")
        // A mutable clock lets the test put the game's end exactly 600 seconds after its start.
        backend.server.clock = { now }
        val token = backend.register("carter@example.com", name = "Coach Carter")
        backend.register("asst@example.com")
        val teamId = backend.id(backend.call("POST", "teams", """{"name":"Lions"}""", token), "team")
        val playerId = backend.id(backend.call("POST", "teams/$teamId/players", """{"fullName":"Mia","jerseyNumber":9}""", token), "player")
        val keeper = backend.id(backend.call("POST", "teams/$teamId/positions", """{"key":"GK","label":"Goalkeeper","isGoalie":true}""", token), "position")
        val gameId = backend.id(backend.call("POST", "teams/$teamId/games", """{"opponentName":"Tigers","gameDate":"2025-05-01"}""", token), "game")
        backend.call("POST", "games/$gameId/start", """{"slots":[{"positionId":"$keeper","playerId":"$playerId"}]}""", token)
        backend.call("POST", "games/$gameId/events", """{"eventType":"SAVE","playerId":"$playerId"}""", token)
        // The game started at 10:00:00 and ends at 10:10:00, so the goalkeeper slot accrues the
        // 600 expected under Goalkeeper in the season summary.
        now = now.plusSeconds(600)
        backend.call("POST", "games/$gameId/end", "{}", token)

        val auth = appSingleton<AuthRepository>()
        // Nothing is cached yet: the registrations above went straight to the backend and bypassed
        // the repository.
        assertNull(auth.cachedDisplayName())
        auth.login("carter@example.com", "secret1").getOrThrow()
        // After login the display name is readable from the cache without another request.
        assertEquals("Coach Carter", auth.cachedDisplayName())
        val me = auth.me().getOrThrow()
        assertEquals(User(me.id, "carter@example.com", "Coach Carter"), me)

        val teams = appSingleton<TeamRepository>()
        teams.invite(teamId, "asst@example.com").getOrThrow()
        // Member ids come straight from the backend, so the removal uses the server's id for the
        // invited user.
        val asstId = memberIds(teamId, token).getValue("asst@example.com")
        teams.removeMember(teamId, asstId).getOrThrow()
        // After the invite and the removal, only the team's creator is left as a member.
        assertEquals(setOf("carter@example.com"), memberIds(teamId, token).keys)

        // The date range covers the game's date, so its one goalkeeper stint and single SAVE event
        // are counted.
        val season = appSingleton<SummaryRepository>().seasonSummary(teamId, playerId, "2025-01-01", "2025-12-31")
        assertEquals(SeasonSummary(mapOf("Goalkeeper" to 600L), mapOf("SAVE" to 1)), season.getOrThrow())
    }

    @Test
    fun apiCallTurnsAnErrorBodyAndAnIoErrorIntoFailures() = runBlocking<Unit> {
        val auth = appSingleton<AuthRepository>()
        // A refused login carries the server's error text as the exception message.
        assertEquals("Invalid email or password", auth.login("nobody@example.com", "secret1").exceptionOrNull()?.message)
        val teams = appSingleton<TeamRepository>()
        // apiCallUnit: no session, so the 401's error text comes back.
        assertEquals("Invalid or expired access token", teams.removeMember("1", "2").exceptionOrNull()?.message)
        // With the server stopped the request fails at the connection; listTeams must still return
        // a failure rather than throw.
        backend.server.stop()
        assertTrue(teams.listTeams().isFailure)
    }

    /**
     * Maps each member's email to its user id from the raw members response.
     */
    private fun memberIds(teamId: String, token: String): Map<String, String> =
        backend.call("GET", "teams/$teamId/members", token = token).getValue("members").jsonArray.associate {
            val m = it.jsonObject
            m.getValue("email").jsonPrimitive.content to m.getValue("userId").jsonPrimitive.content
        }
}
