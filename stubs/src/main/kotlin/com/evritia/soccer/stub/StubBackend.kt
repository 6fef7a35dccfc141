// Backend stand-in: the in-memory state and every REST endpoint of the soccer app's backend, plus a
// plain TeamSnap stand-in (connect / sync from a JSON file / staff / disconnect). It is NOT part of
// the app; StubServer.kt serves it over HTTP on 127.0.0.1.
package com.evritia.soccer.stub

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import java.io.File
import java.net.URLEncoder
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.UUID

private val STAT_TYPES = listOf(
    "TEAM_GOAL", "SAVE", "ASSIST", "OPPONENT_GOAL_AGAINST", "TACKLE", "TURNOVER", "SHOT", "INTERCEPTION",
)
private const val SCHEDULED = "SCHEDULED"
private const val LIVE = "LIVE"
private const val PAUSED = "PAUSED"
private const val COMPLETED = "COMPLETED"
private const val DEEP_LINK = "soccer://teamsnap-connected"

private class User(val id: String, val email: String, val displayName: String, val password: String)

private class Trainer(val name: String, val email: String, val coachUserId: String?)

private class Team(val id: String, var name: String, val seasonLabel: String) {
    var statsTrackingEnabled = true
    var trainer: Trainer? = null
    val members = LinkedHashMap<String, String>() // userId -> role (OWNER / COACH)
    var teamsnapConnected = false
    var lastSyncedAt: Instant? = null
    var lastSyncStatus: String? = null
    var lastSyncError: String? = null
}

private class Player(val id: String, val teamId: String, var fullName: String, var jerseyNumber: Int?) {
    var active = true
}

private class Staff(val id: String, val teamId: String, var fullName: String, var role: String?)

private class Position(
    val id: String,
    val teamId: String,
    var key: String,
    var label: String,
    var sortOrder: Int,
    var isGoalie: Boolean,
    var relevantStatTypes: List<String>,
)

private class Slot(val positionId: String, val playerId: String?)

private class Template(val id: String, val teamId: String, val name: String) {
    var slots: List<Slot> = emptyList()
}

private class Pause(val startedAt: Instant, var endedAt: Instant? = null)

private class Delivery(val id: String, val recipientEmails: List<String>, val status: String, val createdAt: Instant)

private class Game(
    val id: String,
    val teamId: String,
    var opponentName: String,
    var gameDate: String,
    var location: String?,
    var plannedEndTime: String?,
) {
    var status = SCHEDULED
    var startedAt: Instant? = null
    var endedAt: Instant? = null
    var finalizedAt: Instant? = null
    var pausedAt: Instant? = null
    val pauses = ArrayList<Pause>()
    var coachNotes: String? = null
    var goalsFor = 0
    var goalsAgainst = 0
    val inactivePlayerIds = LinkedHashSet<String>()
    var latestDelivery: Delivery? = null
}

/** One player's time at one position: open while [endedAt] is null. */
private class Stint(
    val id: String,
    val gameId: String,
    val positionId: String,
    val playerId: String,
    val startedAt: Instant,
    var endedAt: Instant? = null,
)

private class Event(
    val id: String,
    val gameId: String,
    val eventType: String,
    val playerId: String?,
    val positionId: String?,
    val occurredAt: String,
    val createdByUserId: String,
)

internal class Call(
    val params: Map<String, String>,
    val query: Map<String, String>,
    val body: JsonObject,
    val userId: String,
    val accessToken: String?,
) {
    operator fun get(name: String): String = params.getValue(name)
}

/** All state and endpoints; the caller serializes access (StubServer synchronizes on this object). */
internal class StubBackend(private val teamSnapFile: String, private val accessTokenTtlSeconds: Long) {
    var clock: () -> Instant = { Instant.now().truncatedTo(ChronoUnit.MILLIS) }

    private var lastId = 0
    private fun nextId() = (++lastId).toString()

    private val users = LinkedHashMap<String, User>()
    private val accessTokens = HashMap<String, Pair<String, Instant>>() // token -> (userId, expiresAt)
    private val refreshTokens = HashMap<String, String>() // token -> userId
    private val teams = LinkedHashMap<String, Team>()
    private val players = LinkedHashMap<String, Player>()
    private val staff = LinkedHashMap<String, Staff>()
    private val positions = LinkedHashMap<String, Position>()
    private val templates = LinkedHashMap<String, Template>()
    private val games = LinkedHashMap<String, Game>()
    private val stints = ArrayList<Stint>()
    private val events = LinkedHashMap<String, Event>()

    private class Route(val method: String, val pattern: List<String>, val public: Boolean, val handler: (Call) -> Reply)

    private val routes = ArrayList<Route>()

    private fun on(method: String, path: String, public: Boolean = false, handler: (Call) -> Reply) {
        routes += Route(method, path.split('/'), public, handler)
    }

    fun dispatch(method: String, segments: List<String>, query: Map<String, String>, body: JsonObject, authorization: String?): Reply {
        var pathKnown = false
        for (route in routes) {
            if (route.pattern.size != segments.size) continue
            val params = HashMap<String, String>()
            val matches = route.pattern.indices.all { i ->
                val p = route.pattern[i]
                if (p.startsWith("{")) {
                    params[p.trim('{', '}')] = segments[i]
                    true
                } else {
                    p == segments[i]
                }
            }
            if (!matches) continue
            pathKnown = true
            if (route.method != method) continue
            val token = authorization?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()
            val userId = if (route.public) "" else userForToken(token) ?: throw ApiError(401, "Invalid or expired access token")
            return route.handler(Call(params, query, body, userId, token))
        }
        throw if (pathKnown) ApiError(405, "Method not allowed") else ApiError(404, "Not found")
    }

    // ---------------------------------------------------------------- auth

    private fun userForToken(token: String?): String? {
        val (userId, expiresAt) = accessTokens[token ?: return null] ?: return null
        if (!clock().isBefore(expiresAt)) {
            accessTokens.remove(token)
            return null
        }
        return userId
    }

    private fun issueTokens(userId: String): Pair<String, String> {
        val access = "at-" + UUID.randomUUID()
        val refresh = "rt-" + UUID.randomUUID()
        accessTokens[access] = userId to clock().plusSeconds(accessTokenTtlSeconds)
        refreshTokens[refresh] = userId
        return access to refresh
    }

    private fun User.json() = obj("id" to id, "email" to email, "displayName" to displayName)

    private fun authResponse(user: User): Reply {
        val (access, refresh) = issueTokens(user.id)
        return ok(obj("user" to user.json(), "accessToken" to access, "refreshToken" to refresh))
    }

    private fun userByEmail(email: String) = users.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    init {
        on("POST", "auth/register", public = true) { c ->
            val email = c.body.required("email")
            val password = c.body.str("password")?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "Missing field: password")
            val displayName = c.body.required("displayName")
            if (userByEmail(email) != null) throw ApiError(409, "Email already registered")
            val user = User(nextId(), email, displayName, password)
            users[user.id] = user
            authResponse(user)
        }
        on("POST", "auth/login", public = true) { c ->
            val user = userByEmail(c.body.str("email").orEmpty())
            if (user == null || user.password != c.body.str("password")) throw ApiError(401, "Invalid email or password")
            authResponse(user)
        }
        on("POST", "auth/refresh", public = true) { c ->
            val userId = refreshTokens.remove(c.body.str("refreshToken").orEmpty())
                ?: throw ApiError(401, "Invalid or revoked refresh token")
            val (access, refresh) = issueTokens(userId)
            ok(obj("accessToken" to access, "refreshToken" to refresh))
        }
        on("GET", "auth/me") { c -> ok(obj("user" to users.getValue(c.userId).json())) }
        on("POST", "auth/logout") { c ->
            c.body.str("refreshToken")?.let { refreshTokens.remove(it) }
            c.accessToken?.let { accessTokens.remove(it) }
            noContent
        }
    }

    // ---------------------------------------------------------------- teams

    private fun team(c: Call, id: String = c["teamId"]): Team =
        teams[id]?.takeIf { c.userId in it.members } ?: throw ApiError(404, "Team not found")

    private fun Team.json() = obj(
        "id" to id,
        "name" to name,
        "seasonLabel" to seasonLabel,
        "teamsnapConnected" to teamsnapConnected,
        "trainer" to trainer?.let { obj("name" to it.name, "email" to it.email, "coachUserId" to it.coachUserId) },
        "statsTrackingEnabled" to statsTrackingEnabled,
    )

    private fun teamReply(team: Team) = ok(obj("team" to team.json()))

    init {
        on("GET", "teams") { c -> ok(obj("teams" to teams.values.filter { c.userId in it.members }.map { it.json() })) }
        on("POST", "teams") { c ->
            val year = clock().atZone(ZoneOffset.UTC).year
            val team = Team(nextId(), c.body.required("name"), "$year season")
            team.members[c.userId] = "OWNER"
            teams[team.id] = team
            teamReply(team)
        }
        on("GET", "teams/{teamId}") { c -> teamReply(team(c)) }
        on("PATCH", "teams/{teamId}") { c ->
            val team = team(c)
            c.body.str("name")?.trim()?.takeIf { it.isNotEmpty() }?.let { team.name = it }
            c.body.bool("statsTrackingEnabled")?.let { team.statsTrackingEnabled = it }
            teamReply(team)
        }
        on("PUT", "teams/{teamId}/trainer") { c ->
            val team = team(c)
            val coachUserId = c.body.str("coachUserId")
            val name = c.body.str("name")?.trim()?.takeIf { it.isNotEmpty() }
            val email = c.body.str("email")?.trim()?.takeIf { it.isNotEmpty() }
            team.trainer = when {
                coachUserId != null -> {
                    val coach = users[coachUserId]?.takeIf { it.id in team.members }
                        ?: throw ApiError(404, "That coach is not a member of this team")
                    Trainer(coach.displayName, coach.email, coach.id)
                }
                name != null && email != null -> Trainer(name, email, null)
                name == null && email == null -> null
                else -> throw ApiError(400, "Missing field: ${if (name == null) "name" else "email"}")
            }
            teamReply(team)
        }
        on("GET", "teams/{teamId}/members") { c ->
            val members = team(c).members.map { (userId, role) ->
                val u = users.getValue(userId)
                obj("userId" to u.id, "displayName" to u.displayName, "email" to u.email, "role" to role)
            }
            ok(obj("members" to members))
        }
        on("POST", "teams/{teamId}/invite") { c ->
            val team = team(c)
            val user = userByEmail(c.body.required("email")) ?: throw ApiError(404, "No registered user with that email")
            team.members.putIfAbsent(user.id, "COACH")
            ok(obj("membership" to obj("userId" to user.id, "teamId" to team.id, "role" to team.members[user.id])))
        }
        on("DELETE", "teams/{teamId}/members/{userId}") { c ->
            team(c).members.remove(c["userId"]) ?: throw ApiError(404, "Member not found")
            noContent
        }
    }

    // ---------------------------------------------------------------- players and staff

    private fun Player.json() = obj("id" to id, "fullName" to fullName, "jerseyNumber" to jerseyNumber, "active" to active)

    private fun player(c: Call): Player =
        players[c["playerId"]]?.takeIf { it.teamId == team(c).id } ?: throw ApiError(404, "Player not found")

    private fun Staff.json() = obj("id" to id, "fullName" to fullName, "role" to role)

    private fun staffMember(c: Call): Staff =
        staff[c["staffMemberId"]]?.takeIf { it.teamId == team(c).id } ?: throw ApiError(404, "Staff member not found")

    init {
        on("GET", "teams/{teamId}/players") { c ->
            val teamId = team(c).id
            ok(obj("players" to players.values.filter { it.teamId == teamId }.map { it.json() }))
        }
        on("POST", "teams/{teamId}/players") { c ->
            val p = Player(nextId(), team(c).id, c.body.required("fullName"), c.body.int("jerseyNumber"))
            players[p.id] = p
            ok(obj("player" to p.json()))
        }
        on("PATCH", "teams/{teamId}/players/{playerId}") { c ->
            val p = player(c)
            val fullName = c.body.str("fullName")?.trim()?.takeIf { it.isNotEmpty() }
            fullName?.let { p.fullName = it }
            // An explicit null number clears it only in an edit that also names the player, so a
            // bare {"active": true, "jerseyNumber": null} keeps the number.
            if (c.body.int("jerseyNumber") != null || (fullName != null && c.body.has("jerseyNumber"))) {
                p.jerseyNumber = c.body.int("jerseyNumber")
            }
            c.body.bool("active")?.let { p.active = it }
            ok(obj("player" to p.json()))
        }
        on("DELETE", "teams/{teamId}/players/{playerId}") { c ->
            player(c).active = false
            noContent
        }

        on("GET", "teams/{teamId}/staff-members") { c ->
            val teamId = team(c).id
            ok(obj("staffMembers" to staff.values.filter { it.teamId == teamId }.map { it.json() }))
        }
        on("POST", "teams/{teamId}/staff-members") { c ->
            val s = Staff(nextId(), team(c).id, c.body.required("fullName"), c.body.str("role"))
            staff[s.id] = s
            ok(obj("staffMember" to s.json()))
        }
        on("PATCH", "teams/{teamId}/staff-members/{staffMemberId}") { c ->
            val s = staffMember(c)
            c.body.str("fullName")?.trim()?.takeIf { it.isNotEmpty() }?.let { s.fullName = it }
            if (c.body.has("role")) s.role = c.body.str("role")
            ok(obj("staffMember" to s.json()))
        }
        on("DELETE", "teams/{teamId}/staff-members/{staffMemberId}") { c ->
            staff.remove(staffMember(c).id)
            noContent
        }
    }

    // ---------------------------------------------------------------- positions and lineup templates

    private fun Position.json() = obj(
        "id" to id, "key" to key, "label" to label, "sortOrder" to sortOrder,
        "isGoalie" to isGoalie, "relevantStatTypes" to relevantStatTypes,
    )

    private fun teamPositions(teamId: String) = positions.values.filter { it.teamId == teamId }.sortedBy { it.sortOrder }

    private fun position(c: Call): Position =
        positions[c["positionId"]]?.takeIf { it.teamId == team(c).id } ?: throw ApiError(404, "Position not found")

    private fun template(c: Call): Template =
        templates[c["templateId"]]?.takeIf { it.teamId == team(c).id } ?: throw ApiError(404, "Lineup template not found")

    private fun Template.json() = obj("id" to id, "name" to name)

    private fun List<Slot>.json() = map { obj("positionId" to it.positionId, "playerId" to it.playerId) }

    private fun parseSlots(body: JsonObject): List<Slot>? =
        body.objList("slots")?.map { Slot(it.required("positionId"), it.str("playerId")) }

    init {
        on("GET", "teams/{teamId}/positions") { c -> ok(obj("positions" to teamPositions(team(c).id).map { it.json() })) }
        on("POST", "teams/{teamId}/positions") { c ->
            val teamId = team(c).id
            val p = Position(
                nextId(), teamId, c.body.required("key"), c.body.required("label"),
                c.body.int("sortOrder") ?: ((teamPositions(teamId).maxOfOrNull { it.sortOrder } ?: -1) + 1),
                c.body.bool("isGoalie") ?: false,
                c.body.strList("relevantStatTypes").orEmpty(),
            )
            positions[p.id] = p
            ok(obj("position" to p.json()))
        }
        on("PATCH", "teams/{teamId}/positions/{positionId}") { c ->
            val p = position(c)
            c.body.str("key")?.trim()?.takeIf { it.isNotEmpty() }?.let { p.key = it }
            c.body.str("label")?.trim()?.takeIf { it.isNotEmpty() }?.let { p.label = it }
            c.body.int("sortOrder")?.let { p.sortOrder = it }
            c.body.bool("isGoalie")?.let { p.isGoalie = it }
            c.body.strList("relevantStatTypes")?.let { p.relevantStatTypes = it }
            ok(obj("position" to p.json()))
        }
        on("DELETE", "teams/{teamId}/positions/{positionId}") { c ->
            val p = position(c)
            positions.remove(p.id)
            templates.values.forEach { t -> t.slots = t.slots.filter { it.positionId != p.id } }
            noContent
        }

        on("GET", "teams/{teamId}/lineup-templates") { c ->
            val teamId = team(c).id
            ok(obj("templates" to templates.values.filter { it.teamId == teamId }.map { it.json() }))
        }
        on("POST", "teams/{teamId}/lineup-templates") { c ->
            val t = Template(nextId(), team(c).id, c.body.required("name"))
            templates[t.id] = t
            ok(obj("template" to t.json()))
        }
        on("GET", "teams/{teamId}/lineup-templates/{templateId}") { c ->
            val t = template(c)
            ok(obj("template" to t.json(), "slots" to t.slots.json()))
        }
        on("PUT", "teams/{teamId}/lineup-templates/{templateId}/slots") { c ->
            val t = template(c)
            t.slots = parseSlots(c.body) ?: throw ApiError(400, "Missing field: slots")
            ok(obj("slots" to t.slots.json()))
        }
    }

    // ---------------------------------------------------------------- games

    private fun game(c: Call): Game {
        val g = games[c["gameId"]] ?: throw ApiError(404, "Game not found")
        if (teams[g.teamId]?.members?.containsKey(c.userId) != true) throw ApiError(404, "Game not found")
        return g
    }

    private fun Game.json() = obj(
        "id" to id,
        "teamId" to teamId,
        "opponentName" to opponentName,
        "gameDate" to gameDate,
        "location" to location,
        "status" to status,
        "startedAt" to startedAt,
        "endedAt" to endedAt,
        "finalizedAt" to finalizedAt,
        "pausedAt" to pausedAt,
        "pauses" to pauses.map { obj("startedAt" to it.startedAt, "endedAt" to it.endedAt) },
        "plannedEndTime" to plannedEndTime,
        "coachNotes" to coachNotes,
        "aiSummary" to null,
        "goalsFor" to goalsFor,
        "goalsAgainst" to goalsAgainst,
    )

    private fun gameReply(g: Game) = ok(obj("game" to g.json()))

    private fun openStints(g: Game) = stints.filter { it.gameId == g.id && it.endedAt == null }

    private fun Stint.json() = obj(
        "id" to id, "positionId" to positionId, "playerId" to playerId, "startedAt" to startedAt, "endedAt" to endedAt,
    )

    private fun requireStatus(g: Game, vararg allowed: String) {
        if (g.status !in allowed) throw ApiError(409, "Game is ${g.status.lowercase()}")
    }

    init {
        on("POST", "teams/{teamId}/games") { c ->
            val g = Game(
                nextId(), team(c).id, c.body.required("opponentName"), c.body.required("gameDate"),
                c.body.str("location"), c.body.str("plannedEndTime"),
            )
            games[g.id] = g
            gameReply(g)
        }
        on("GET", "teams/{teamId}/games") { c ->
            val teamId = team(c).id
            ok(obj("games" to games.values.filter { it.teamId == teamId }.map { it.json() }))
        }
        on("GET", "games/{gameId}") { c ->
            val g = game(c)
            ok(
                obj(
                    "game" to g.json(),
                    "positions" to teamPositions(g.teamId).map { it.json() },
                    "currentAssignments" to openStints(g).map {
                        obj("positionId" to it.positionId, "playerId" to it.playerId, "since" to it.startedAt)
                    },
                    "inactivePlayerIds" to g.inactivePlayerIds.toList(),
                    "latestDelivery" to g.latestDelivery?.let { obj("status" to it.status, "sentAt" to null) },
                ),
            )
        }
        on("PATCH", "games/{gameId}") { c ->
            val g = game(c)
            val b = c.body
            // Notes stay editable until the provider has taken the summary (status past PENDING_PROVIDER).
            if (b.has("coachNotes") && g.latestDelivery.let { it != null && it.status != "PENDING_PROVIDER" }) {
                throw ApiError(409, "Coach notes are locked once the summary was delivered")
            }
            val opponentName = b.str("opponentName")?.trim()?.takeIf { it.isNotEmpty() }
            opponentName?.let { g.opponentName = it }
            b.str("gameDate")?.trim()?.takeIf { it.isNotEmpty() }?.let { g.gameDate = it }
            // An explicit null location clears it only in an edit that also names the opponent.
            if (b.str("location") != null || (opponentName != null && b.has("location"))) g.location = b.str("location")
            // Absent plannedEndTime / coachNotes leave the value; an explicit null clears it.
            if (b.has("plannedEndTime")) g.plannedEndTime = b.str("plannedEndTime")
            if (b.has("coachNotes")) g.coachNotes = b.str("coachNotes")
            gameReply(g)
        }
        on("DELETE", "games/{gameId}") { c ->
            val g = game(c)
            games.remove(g.id)
            stints.removeAll { it.gameId == g.id }
            events.values.removeAll { it.gameId == g.id }
            noContent
        }
        on("POST", "games/{gameId}/start") { c ->
            val g = game(c)
            requireStatus(g, SCHEDULED)
            val slots = parseSlots(c.body)
                ?: c.body.str("lineupTemplateId")?.let { id ->
                    templates[id]?.takeIf { it.teamId == g.teamId }?.slots ?: throw ApiError(404, "Lineup template not found")
                }
                ?: emptyList()
            val now = clock()
            g.status = LIVE
            g.startedAt = now
            slots.filter { it.playerId != null }.distinctBy { it.positionId }.forEach {
                stints += Stint(nextId(), g.id, it.positionId, it.playerId!!, now)
            }
            gameReply(g)
        }
        on("POST", "games/{gameId}/pause") { c ->
            val g = game(c)
            requireStatus(g, LIVE)
            val now = clock()
            g.pauses += Pause(now)
            g.pausedAt = now
            g.status = PAUSED
            gameReply(g)
        }
        on("POST", "games/{gameId}/resume") { c ->
            val g = game(c)
            requireStatus(g, PAUSED)
            g.pauses.lastOrNull { it.endedAt == null }?.endedAt = clock()
            g.pausedAt = null
            g.status = LIVE
            gameReply(g)
        }
        on("POST", "games/{gameId}/end") { c ->
            val g = game(c)
            requireStatus(g, LIVE, PAUSED)
            val now = clock()
            g.pauses.filter { it.endedAt == null }.forEach { it.endedAt = now }
            openStints(g).forEach { it.endedAt = now }
            g.pausedAt = null
            g.status = COMPLETED
            g.endedAt = now
            gameReply(g)
        }
        on("POST", "games/{gameId}/substitute") { c ->
            val g = game(c)
            requireStatus(g, LIVE, PAUSED)
            val positionId = c.body.required("positionId")
            val playerId = c.body.str("playerId")
            val now = clock()
            // The position's stint ends, and so does the incoming player's stint elsewhere.
            openStints(g).filter { it.positionId == positionId || it.playerId == playerId }.forEach { it.endedAt = now }
            val assignment = if (playerId != null) {
                Stint(nextId(), g.id, positionId, playerId, now).also { stints += it }.json()
            } else {
                obj("id" to null, "positionId" to positionId, "playerId" to null, "startedAt" to now, "endedAt" to null)
            }
            ok(obj("assignment" to assignment))
        }
        on("GET", "games/{gameId}/assignments/current") { c ->
            val current = openStints(game(c)).map { obj("positionId" to it.positionId, "playerId" to it.playerId, "since" to it.startedAt) }
            ok(obj("assignments" to current))
        }
        on("GET", "games/{gameId}/assignments") { c ->
            val g = game(c)
            ok(obj("assignments" to stints.filter { it.gameId == g.id }.map { it.json() }))
        }
        on("POST", "games/{gameId}/inactive-players") { c ->
            val g = game(c)
            val playerId = c.body.required("playerId")
            g.inactivePlayerIds += playerId
            ok(obj("gameId" to g.id, "playerId" to playerId))
        }
        on("DELETE", "games/{gameId}/inactive-players/{playerId}") { c ->
            game(c).inactivePlayerIds.remove(c["playerId"])
            noContent
        }
        on("POST", "games/{gameId}/score") { c ->
            val g = game(c)
            val delta = c.body.int("delta") ?: throw ApiError(400, "Missing field: delta")
            when (c.body.str("team")) {
                "for" -> g.goalsFor = (g.goalsFor + delta).coerceAtLeast(0)
                "against" -> g.goalsAgainst = (g.goalsAgainst + delta).coerceAtLeast(0)
                else -> throw ApiError(400, "team must be \"for\" or \"against\"")
            }
            gameReply(g)
        }
        on("POST", "games/{gameId}/finalize") { c ->
            val g = game(c)
            requireStatus(g, COMPLETED)
            if (g.finalizedAt != null) throw ApiError(409, "Game is already finalized")
            val team = teams.getValue(g.teamId)
            val recipients = (team.members.keys.map { users.getValue(it).email } + listOfNotNull(team.trainer?.email))
                .distinctBy { it.lowercase() }
            val now = clock()
            val delivery = Delivery(nextId(), recipients, "PENDING_PROVIDER", now)
            g.latestDelivery = delivery
            g.finalizedAt = now
            ok(
                obj(
                    "game" to g.json(),
                    "delivery" to obj(
                        "id" to delivery.id, "recipientEmails" to recipients, "status" to delivery.status, "createdAt" to now,
                    ),
                ),
            )
        }
        on("POST", "games/{gameId}/unfinalize") { c ->
            val g = game(c)
            g.finalizedAt = null
            gameReply(g)
        }
    }

    // ---------------------------------------------------------------- stat events

    private fun Event.json() = obj(
        "id" to id, "gameId" to gameId, "eventType" to eventType, "playerId" to playerId,
        "positionId" to positionId, "occurredAt" to occurredAt, "createdByUserId" to createdByUserId,
    )

    private fun countGoal(g: Game, eventType: String, delta: Int) {
        when (eventType) {
            "TEAM_GOAL" -> g.goalsFor = (g.goalsFor + delta).coerceAtLeast(0)
            "OPPONENT_GOAL_AGAINST" -> g.goalsAgainst = (g.goalsAgainst + delta).coerceAtLeast(0)
        }
    }

    init {
        on("POST", "games/{gameId}/events") { c ->
            val g = game(c)
            val eventType = c.body.required("eventType")
            if (eventType !in STAT_TYPES) throw ApiError(400, "Unknown eventType: $eventType")
            val playerId = c.body.str("playerId")
            val positionId = openStints(g).firstOrNull { playerId != null && it.playerId == playerId }?.positionId
            val e = Event(
                nextId(), g.id, eventType, playerId, positionId,
                c.body.str("occurredAt") ?: clock().toString(), c.userId,
            )
            events[e.id] = e
            countGoal(g, eventType, +1)
            ok(obj("event" to e.json()))
        }
        on("GET", "games/{gameId}/events") { c ->
            val g = game(c)
            ok(obj("events" to events.values.filter { it.gameId == g.id }.map { it.json() }))
        }
        on("DELETE", "games/{gameId}/events/{eventId}") { c ->
            val g = game(c)
            val e = events[c["eventId"]]?.takeIf { it.gameId == g.id } ?: throw ApiError(404, "Event not found")
            events.remove(e.id)
            countGoal(g, e.eventType, -1)
            noContent
        }
    }

    // ---------------------------------------------------------------- summaries

    /** Milliseconds between [start] and [end] with the game's paused time left out. */
    private fun playedMillis(g: Game, start: Instant, end: Instant, now: Instant): Long {
        var ms = Duration.between(start, end).toMillis()
        for (p in g.pauses) {
            val from = maxOf(p.startedAt, start)
            val to = minOf(p.endedAt ?: now, end)
            if (to.isAfter(from)) ms -= Duration.between(from, to).toMillis()
        }
        return ms.coerceAtLeast(0)
    }

    /** playerId -> (positionId -> seconds played), in stint order. */
    private fun secondsByPlayer(g: Game): Map<String, Map<String, Long>> {
        val now = clock()
        val result = LinkedHashMap<String, LinkedHashMap<String, Long>>()
        for (s in stints.filter { it.gameId == g.id }) {
            val ms = playedMillis(g, s.startedAt, s.endedAt ?: now, now)
            val byPosition = result.getOrPut(s.playerId) { LinkedHashMap() }
            byPosition[s.positionId] = (byPosition[s.positionId] ?: 0L) + ms
        }
        return result.mapValues { (_, m) -> m.mapValues { it.value / 1000 } }
    }

    /**
     * Who conceded an OPPONENT_GOAL_AGAINST: its player when logged at a goalie position, else
     * whoever held a goalie position when it occurred, else (a later correction) its player if
     * they played in goal in this game.
     */
    private fun concedingGoalie(g: Game, e: Event): String? {
        val goalie = { positionId: String? -> positionId?.let { positions[it] }?.isGoalie == true }
        if (e.playerId != null && goalie(e.positionId)) return e.playerId
        val at = runCatching { Instant.parse(e.occurredAt) }.getOrNull()
        val gameStints = stints.filter { it.gameId == g.id && goalie(it.positionId) }
        if (at != null) {
            gameStints.firstOrNull { !at.isBefore(it.startedAt) && it.endedAt.let { end -> end == null || at.isBefore(end) } }
                ?.let { return it.playerId }
        }
        return e.playerId?.takeIf { e.positionId == null && gameStints.any { s -> s.playerId == it } }
    }

    init {
        on("GET", "games/{gameId}/summary") { c ->
            val g = game(c)
            val seconds = secondsByPlayer(g)
            val gameEvents = events.values.filter { it.gameId == g.id }
            val conceded = gameEvents.filter { it.eventType == "OPPONENT_GOAL_AGAINST" }.mapNotNull { concedingGoalie(g, it) }
            val order = teamPositions(g.teamId).map { it.id }
            val playerIds = LinkedHashSet(seconds.keys).apply { addAll(gameEvents.mapNotNull { it.playerId }) }
            val perPlayer = playerIds.map { playerId ->
                val count = { type: String -> gameEvents.count { it.playerId == playerId && it.eventType == type } }
                obj(
                    "playerId" to playerId,
                    "positions" to seconds[playerId].orEmpty().entries
                        .sortedBy { order.indexOf(it.key).let { i -> if (i < 0) Int.MAX_VALUE else i } }
                        .map { obj("positionId" to it.key, "seconds" to it.value) },
                    "goals" to count("TEAM_GOAL"),
                    "saves" to count("SAVE"),
                    "assists" to count("ASSIST"),
                    "goalsAgainstAsGoalie" to conceded.count { it == playerId },
                    "tackles" to count("TACKLE"),
                    "turnovers" to count("TURNOVER"),
                    "shots" to count("SHOT"),
                    "interceptions" to count("INTERCEPTION"),
                )
            }
            ok(obj("perPlayer" to perPlayer))
        }
        on("GET", "teams/{teamId}/players/{playerId}/season-summary") { c ->
            val p = player(c)
            val from = c.query["from"]?.take(10)?.takeIf { it.isNotBlank() }
            val to = c.query["to"]?.take(10)?.takeIf { it.isNotBlank() }
            val inRange = games.values.filter { g ->
                val day = g.gameDate.take(10)
                g.teamId == p.teamId && (from == null || day >= from) && (to == null || day <= to)
            }
            val byPosition = LinkedHashMap<String, Long>()
            for (g in inRange) {
                secondsByPlayer(g)[p.id].orEmpty().forEach { (positionId, s) ->
                    val label = positions[positionId]?.label ?: positionId
                    byPosition[label] = (byPosition[label] ?: 0L) + s
                }
            }
            val gameIds = inRange.map { it.id }.toSet()
            val byStat = events.values.filter { it.gameId in gameIds && it.playerId == p.id }
                .groupingBy { it.eventType }.eachCount()
            ok(obj("totalsByPosition" to byPosition, "totalsByStat" to byStat))
        }
    }

    // ---------------------------------------------------------------- TeamSnap stand-in

    private fun connectedTeam(c: Call): Team =
        team(c).also { if (!it.teamsnapConnected) throw ApiError(409, "TeamSnap is not connected") }

    private fun readTeamSnapFile(): JsonObject = Json.parseToJsonElement(File(teamSnapFile).readText()).jsonObject

    init {
        // Opened in a browser: the token comes as a query parameter, and the answer redirects to the app.
        on("GET", "teams/{teamId}/teamsnap/connect", public = true) { c ->
            val teamId = c["teamId"]
            val userId = userForToken(c.query["token"])
            val team = teams[teamId]?.takeIf { userId != null && userId in it.members }
            val link = if (team == null) {
                val message = if (userId == null) "Your session has expired. Sign in again." else "Team not found"
                "$DEEP_LINK?teamId=${enc(teamId)}&status=error&message=${enc(message)}"
            } else {
                team.teamsnapConnected = true
                "$DEEP_LINK?teamId=${enc(teamId)}&status=success"
            }
            Reply(302, location = link)
        }
        on("GET", "teams/{teamId}/teamsnap/sync-status") { c ->
            val t = team(c)
            ok(
                obj(
                    "connected" to t.teamsnapConnected, "lastSyncedAt" to t.lastSyncedAt,
                    "lastSyncStatus" to t.lastSyncStatus, "lastSyncError" to t.lastSyncError,
                ),
            )
        }
        on("POST", "teams/{teamId}/teamsnap/sync") { c ->
            val t = connectedTeam(c)
            val now = clock()
            t.lastSyncedAt = now
            val data = runCatching { readTeamSnapFile() }.getOrElse {
                t.lastSyncStatus = "FAILED"
                t.lastSyncError = "Couldn't read TeamSnap data ($teamSnapFile): ${it.message}"
                return@on ok(obj("status" to "FAILED", "lastSyncedAt" to now, "error" to t.lastSyncError))
            }
            var playersUpserted = 0
            for (entry in data.objList("players").orEmpty()) {
                val name = entry.str("fullName")?.trim()?.takeIf { it.isNotEmpty() } ?: continue
                val existing = players.values.firstOrNull { it.teamId == t.id && it.fullName.equals(name, ignoreCase = true) }
                if (existing == null) {
                    Player(nextId(), t.id, name, entry.int("jerseyNumber")).also { players[it.id] = it }
                } else {
                    entry.int("jerseyNumber")?.let { existing.jerseyNumber = it }
                }
                playersUpserted++
            }
            var gamesUpserted = 0
            for (entry in data.objList("games").orEmpty()) {
                val opponent = entry.str("opponentName")?.trim()?.takeIf { it.isNotEmpty() } ?: continue
                val date = entry.str("gameDate") ?: continue
                val existing = games.values.firstOrNull { it.teamId == t.id && it.opponentName == opponent && it.gameDate == date }
                if (existing == null) {
                    Game(nextId(), t.id, opponent, date, entry.str("location"), null).also { games[it.id] = it }
                } else {
                    existing.location = entry.str("location")
                }
                gamesUpserted++
            }
            t.lastSyncStatus = "SUCCESS"
            t.lastSyncError = null
            ok(
                obj(
                    "status" to "SUCCESS", "lastSyncedAt" to now, "error" to null,
                    "playersUpserted" to playersUpserted, "gamesUpserted" to gamesUpserted,
                ),
            )
        }
        on("DELETE", "teams/{teamId}/teamsnap/connection") { c ->
            team(c).teamsnapConnected = false
            noContent
        }
        on("GET", "teams/{teamId}/teamsnap/staff") { c ->
            connectedTeam(c)
            val data = runCatching { readTeamSnapFile() }.getOrElse {
                throw ApiError(502, "Couldn't read TeamSnap data ($teamSnapFile): ${it.message}")
            }
            val list = data.objList("staff").orEmpty().map {
                obj("teamsnapMemberId" to it.str("teamsnapMemberId"), "fullName" to it.str("fullName"))
            }
            ok(obj("staff" to list))
        }
    }

    private fun enc(s: String) = URLEncoder.encode(s, Charsets.UTF_8)
}
