/*
 * Declares team-scoped lineup template calls. The getTemplate call returns the template together
 * with its slots as a Pair. The putSlots call sends a whole slot list and returns a list.
 */
package com.evritia.soccer.domain.repository

import com.evritia.soccer.domain.model.LineupSlot
import com.evritia.soccer.domain.model.LineupTemplate

interface LineupTemplateRepository {
    suspend fun listTemplates(teamId: String): Result<List<LineupTemplate>>
    suspend fun createTemplate(teamId: String, name: String): Result<LineupTemplate>
    suspend fun getTemplate(teamId: String, templateId: String): Result<Pair<LineupTemplate, List<LineupSlot>>>
    suspend fun putSlots(teamId: String, templateId: String, slots: List<LineupSlot>): Result<List<LineupSlot>>
}
