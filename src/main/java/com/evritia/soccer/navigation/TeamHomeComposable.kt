/*
 * Maps the team home screen's callbacks onto navigation. Back pops the current entry, and each of
 * the four team destinations is pushed on top with a route string that Routes builds from the id
 * the screen passes. No popUpTo is set, so back from any of them returns here.
 */
package com.evritia.soccer.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evritia.soccer.ui.screens.TeamHomeScreen

internal class TeamHomeComposable(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        TeamHomeScreen(
            onNavigateBack = {
                navController.popBackStack()
            },
            onNavigateToRoster = { teamId ->
                navController.navigate(Routes.roster(teamId))
            },
            onNavigateToLineup = { teamId ->
                navController.navigate(Routes.lineup(teamId))
            },
            onNavigateToGameList = { teamId ->
                navController.navigate(Routes.gameList(teamId))
            },
            onNavigateToAdmin = { teamId ->
                navController.navigate(Routes.teamAdmin(teamId))
            },
        )
    }
}
