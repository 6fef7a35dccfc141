/*
 * Converts remote transfer objects into domain models, field for field, with one reverse converter
 * that turns a lineup slot back into its transfer form. Every mapper is a pure extension function
 * with no shared state, so they can be called in any order. Nested values such as the trainer,
 * pauses and per-position seconds are converted by calling the matching mapper on each element.
 * Status and role strings go to toGameStatus and toTeamRole, while stat type names are parsed with
 * StatEventType.valueOf; positions drop unknown names but stat events replace them with TEAM_GOAL.
 */
package com.evritia.soccer.data.repository

import com.evritia.soccer.data.remote.dto.AssignmentDto
import com.evritia.soccer.data.remote.dto.AssignmentHistoryDto
import com.evritia.soccer.data.remote.dto.GameDto
import com.evritia.soccer.data.remote.dto.LatestDeliveryDto
import com.evritia.soccer.data.remote.dto.LineupSlotDto
import com.evritia.soccer.data.remote.dto.LineupTemplateDto
import com.evritia.soccer.data.remote.dto.MemberDto
import com.evritia.soccer.data.remote.dto.PauseDto
import com.evritia.soccer.data.remote.dto.PlayerDto
import com.evritia.soccer.data.remote.dto.PlayerPositionSecondsDto
import com.evritia.soccer.data.remote.dto.PlayerSummaryDto
import com.evritia.soccer.data.remote.dto.PositionDto
import com.evritia.soccer.data.remote.dto.StaffMemberDto
import com.evritia.soccer.data.remote.dto.StatEventDto
import com.evritia.soccer.data.remote.dto.TeamDto
import com.evritia.soccer.data.remote.dto.TeamSnapStaffMemberDto
import com.evritia.soccer.data.remote.dto.TrainerDto
import com.evritia.soccer.data.remote.dto.UserDto
import com.evritia.soccer.domain.model.Assignment
import com.evritia.soccer.domain.model.AssignmentHistoryEntry
import com.evritia.soccer.domain.model.Game
import com.evritia.soccer.domain.model.LatestDelivery
import com.evritia.soccer.domain.model.LineupSlot
import com.evritia.soccer.domain.model.LineupTemplate
import com.evritia.soccer.domain.model.PauseInterval
import com.evritia.soccer.domain.model.Player
import com.evritia.soccer.domain.model.PlayerGameSummary
import com.evritia.soccer.domain.model.PlayerPositionSeconds
import com.evritia.soccer.domain.model.Position
import com.evritia.soccer.domain.model.StaffMember
import com.evritia.soccer.domain.model.StatEvent
import com.evritia.soccer.domain.model.StatEventType
import com.evritia.soccer.domain.model.Team
import com.evritia.soccer.domain.model.TeamMember
import com.evritia.soccer.domain.model.TeamSnapStaffMember
import com.evritia.soccer.domain.model.Trainer
import com.evritia.soccer.domain.model.User
import com.evritia.soccer.domain.model.toGameStatus
import com.evritia.soccer.domain.model.toTeamRole

fun UserDto.toDomain(): User =
    User(id = id, email = email, displayName = displayName)

fun TrainerDto.toDomain(): Trainer =
    Trainer(name = name, email = email, coachUserId = coachUserId)

fun TeamDto.toDomain(): Team =
    Team(
        id = id,
        name = name,
        seasonLabel = seasonLabel,
        teamsnapConnected = teamsnapConnected,
        trainer = trainer?.toDomain(),
        statsTrackingEnabled = statsTrackingEnabled,
    )

fun TeamSnapStaffMemberDto.toDomain(): TeamSnapStaffMember =
    TeamSnapStaffMember(teamsnapMemberId = teamsnapMemberId, fullName = fullName)

fun MemberDto.toDomain(): TeamMember =
    TeamMember(userId = userId, displayName = displayName, email = email, role = role.toTeamRole())

/**
 * Parsing uses the exact, case-sensitive enum constant name, and the relative order of the names
 * that parse is kept. For example, the list ["TEAM_GOAL", "team_goal"] yields only [TEAM_GOAL],
 * because valueOf throws on the second name and runCatching turns that into null, which mapNotNull
 * then removes.
 */
fun PositionDto.toDomain(): Position =
    Position(
        id = id,
        key = key,
        label = label,
        sortOrder = sortOrder,
        isGoalie = isGoalie,
        // Unknown stat type names are dropped
        relevantStatTypes = relevantStatTypes.mapNotNull { runCatching { StatEventType.valueOf(it) }.getOrNull() },
    )

fun PlayerDto.toDomain(): Player =
    Player(id = id, fullName = fullName, jerseyNumber = jerseyNumber, active = active)

fun StaffMemberDto.toDomain(): StaffMember =
    StaffMember(id = id, fullName = fullName, role = role)

fun LineupTemplateDto.toDomain(): LineupTemplate =
    LineupTemplate(id = id, name = name)

fun LineupSlotDto.toDomain(): LineupSlot =
    LineupSlot(positionId = positionId, playerId = playerId)

fun LineupSlot.toDto(): LineupSlotDto =
    LineupSlotDto(positionId = positionId, playerId = playerId)

/**
 * Pauses are mapped one by one in the order the server sent them. The status string is the only
 * field that is transformed; every other field is copied as is.
 */
fun GameDto.toDomain(): Game =
    Game(
        id = id,
        teamId = teamId,
        opponentName = opponentName,
        gameDate = gameDate,
        location = location,
        status = status.toGameStatus(),
        startedAt = startedAt,
        endedAt = endedAt,
        finalizedAt = finalizedAt,
        pausedAt = pausedAt,
        pauses = pauses.map { it.toDomain() },
        plannedEndTime = plannedEndTime,
        coachNotes = coachNotes,
        aiSummary = aiSummary,
        goalsFor = goalsFor,
        goalsAgainst = goalsAgainst,
    )

fun PauseDto.toDomain(): PauseInterval =
    PauseInterval(startedAt = startedAt, endedAt = endedAt)

fun LatestDeliveryDto.toDomain(): LatestDelivery =
    LatestDelivery(status = status, sentAt = sentAt)

fun AssignmentDto.toDomain(): Assignment =
    Assignment(positionId = positionId, playerId = playerId, since = since)

/**
 * This mapper keeps the record's id and endedAt, so closed intervals can be shown as past entries
 * in a history.
 */
fun AssignmentHistoryDto.toDomain(): AssignmentHistoryEntry =
    AssignmentHistoryEntry(id = id, positionId = positionId, playerId = playerId, startedAt = startedAt, endedAt = endedAt)

/**
 * This mapper reduces a history record to the current-assignment shape. The id and endedAt are
 * dropped, and startedAt becomes since, so an already ended record still looks like an active
 * assignment.
 */
fun AssignmentHistoryDto.toAssignment(): Assignment =
    Assignment(positionId = positionId, playerId = playerId, since = startedAt)

/**
 * valueOf must match the name exactly, so a lowercase "save" also becomes TEAM_GOAL. Once mapped,
 * such an event cannot be told apart from a real team goal.
 */
fun StatEventDto.toDomain(): StatEvent =
    StatEvent(
        id = id,
        gameId = gameId,
        // Unknown event type names fall back to TEAM_GOAL
        eventType = runCatching { StatEventType.valueOf(eventType) }.getOrDefault(StatEventType.TEAM_GOAL),
        playerId = playerId,
        positionId = positionId,
        occurredAt = occurredAt,
        createdByUserId = createdByUserId,
    )

fun PlayerPositionSecondsDto.toDomain(): PlayerPositionSeconds =
    PlayerPositionSeconds(positionId = positionId, seconds = seconds)

/**
 * The counters are copied without change. Positions become one PlayerPositionSeconds per entry,
 * with duplicates and order kept from the transfer object.
 */
fun PlayerSummaryDto.toDomain(): PlayerGameSummary =
    PlayerGameSummary(
        playerId = playerId,
        positions = positions.map { it.toDomain() },
        goals = goals,
        saves = saves,
        assists = assists,
        goalsAgainstAsGoalie = goalsAgainstAsGoalie,
        tackles = tackles,
        turnovers = turnovers,
        shots = shots,
        interceptions = interceptions,
    )
