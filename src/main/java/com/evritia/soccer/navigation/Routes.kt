/*
 * Holds the route patterns, whose {placeholders} use the argument keys, and the helpers that build
 * concrete routes on the same path prefixes. A helper and its pattern must keep the same prefix
 * for a built route to match.
 */
package com.evritia.soccer.navigation

import android.net.Uri

object Routes {
    // Navigation argument keys
    const val ARG_TEAM_ID    = "teamId"
    const val ARG_GAME_ID    = "gameId"
    const val ARG_TS_STATUS  = "tsStatus"
    const val ARG_TS_MESSAGE = "tsMessage"

    // Auth
    const val LOGIN = "login"
    const val REGISTER = "register"

    // Route patterns
    const val TEAM_LIST          = "teams"
    const val TEAM_HOME_PATTERN  = "teamHome/{$ARG_TEAM_ID}"
    /**
     * Status and message are query parameters, so a teamAdmin route may carry either, both or
     * neither; every other pattern uses only path segments.
     */
    const val TEAM_ADMIN_PATTERN = "teamAdmin/{$ARG_TEAM_ID}?$ARG_TS_STATUS={$ARG_TS_STATUS}&$ARG_TS_MESSAGE={$ARG_TS_MESSAGE}"
    const val ROSTER_PATTERN     = "roster/{$ARG_TEAM_ID}"
    const val LINEUP_PATTERN     = "lineup/{$ARG_TEAM_ID}"
    const val POSITIONS_PATTERN  = "positions/{$ARG_TEAM_ID}"
    const val GAME_LIST_PATTERN    = "games/{$ARG_TEAM_ID}"
    const val LIVE_GAME_PATTERN     = "liveGame/{$ARG_GAME_ID}"
    const val GAME_SUMMARY_PATTERN = "summary/{$ARG_GAME_ID}"

    // Navigation helpers that build concrete routes
    fun teamHome(teamId: String) = "teamHome/$teamId"
    /**
     * Null arguments are left out entirely and non-null ones are URI-encoded, so teamAdmin("t1",
     * tsMessage = "a b") gives teamAdmin/t1?tsMessage=a%20b.
     */
    fun teamAdmin(teamId: String, tsStatus: String? = null, tsMessage: String? = null): String =
        buildString {
            append("teamAdmin/$teamId")
            val params = mutableListOf<String>()
            if (tsStatus != null)  params += "$ARG_TS_STATUS=${Uri.encode(tsStatus)}"
            if (tsMessage != null) params += "$ARG_TS_MESSAGE=${Uri.encode(tsMessage)}"
            // The '?' is added only when a parameter exists, so teamAdmin("t1") is just
            // teamAdmin/t1.
            if (params.isNotEmpty()) append("?" + params.joinToString("&"))
        }
    fun roster(teamId: String)    = "roster/$teamId"
    fun lineup(teamId: String)    = "lineup/$teamId"
    fun positions(teamId: String) = "positions/$teamId"
    /**
     * Prefixes follow the patterns, not the function names: gameList builds games/ and gameSummary
     * builds summary/.
     */
    fun gameList(teamId: String)    = "games/$teamId"
    fun liveGame(gameId: String)     = "liveGame/$gameId"
    fun gameSummary(gameId: String) = "summary/$gameId"
}
