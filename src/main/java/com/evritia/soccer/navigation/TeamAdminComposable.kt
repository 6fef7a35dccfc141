/*
 * Connects the team admin screen to navigation: back pops the current entry, and choosing
 * positions pushes a route that Routes builds from the team id the screen supplies.
 */
package com.evritia.soccer.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evritia.soccer.ui.screens.TeamAdminScreen

internal class TeamAdminComposable(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        TeamAdminScreen(
            onNavigateBack = {
                navController.popBackStack()
            },
            onNavigateToPositions = { teamId ->
                navController.navigate(Routes.positions(teamId))
            },
        )
    }
}
