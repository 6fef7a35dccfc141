/*
 * Connects the team list screen to navigation: picking a team pushes its home route using the
 * team's id, and signing out returns to login with no earlier entries left.
 */
package com.evritia.soccer.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evritia.soccer.ui.screens.TeamListScreen

internal class TeamListComposable(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        TeamListScreen(
            onNavigateToTeam = { team ->
                navController.navigate(Routes.teamHome(team.id))
            },
            onNavigateToLogin = {
                // Clear the whole back stack before returning to login
                navController.navigate("login") {
                    popUpTo(0) { inclusive = true }
                }
            },
        )
    }
}
