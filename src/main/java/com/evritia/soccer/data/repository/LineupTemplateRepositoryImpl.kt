/*
 * Implements the lineup template repository by sending each call to the templates API inside
 * apiCall and converting the response objects into domain models. Each method returns a Result,
 * and its map step runs only on success, so a failure passes through unchanged.
 */
package com.evritia.soccer.data.repository

import com.evritia.soccer.data.remote.apiCall
import com.evritia.soccer.data.remote.api.LineupTemplatesApi
import com.evritia.soccer.data.remote.dto.CreateLineupTemplateRequest
import com.evritia.soccer.data.remote.dto.UpdateSlotsRequest
import com.evritia.soccer.domain.model.LineupSlot
import com.evritia.soccer.domain.model.LineupTemplate
import com.evritia.soccer.domain.repository.LineupTemplateRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LineupTemplateRepositoryImpl @Inject constructor(
    private val api: LineupTemplatesApi,
) : LineupTemplateRepository {

    /**
     * If the response has no templates, this succeeds with an empty list rather than failing.
     */
    override suspend fun listTemplates(teamId: String): Result<List<LineupTemplate>> =
        apiCall { api.listTemplates(teamId) }.map { resp -> resp.templates.map { it.toDomain() } }

    override suspend fun createTemplate(teamId: String, name: String): Result<LineupTemplate> =
        apiCall { api.createTemplate(teamId, CreateLineupTemplateRequest(name)) }.map { it.template.toDomain() }

    /**
     * Returns the template and its slots as one pair, both taken from the same response.
     */
    override suspend fun getTemplate(
        teamId: String,
        templateId: String,
    ): Result<Pair<LineupTemplate, List<LineupSlot>>> =
        apiCall { api.getTemplate(teamId, templateId) }.map { resp ->
            resp.template.toDomain() to resp.slots.map { it.toDomain() }
        }

    /**
     * Sends the whole slot list as request objects and returns the slots the response reports, not
     * the list passed in.
     */
    override suspend fun putSlots(
        teamId: String,
        templateId: String,
        slots: List<LineupSlot>,
    ): Result<List<LineupSlot>> =
        apiCall { api.putSlots(teamId, templateId, UpdateSlotsRequest(slots.map { it.toDto() })) }
            .map { resp -> resp.slots.map { it.toDomain() } }
}
