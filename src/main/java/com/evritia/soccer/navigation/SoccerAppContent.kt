/*
 * Shows a splash screen until the caller sets showApp, then builds the app's navigation graph,
 * mapping each route to a screen-content function that gets the shared NavHostController. The
 * caller owns both flags: the splash only sets splashAnimationDone when it finishes, and
 * isLoggedIn decides whether the graph opens on login or teams. Team-scoped routes carry a teamId
 * path argument, while game routes carry a gameId. The admin route also takes two optional query
 * arguments.
 */
package com.evritia.soccer.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.evritia.soccer.ui.screens.SplashScreen

@Composable
internal fun SoccerNavHost(
    showApp: Boolean,
    navController: NavHostController,
    isLoggedIn: State<Boolean>,
    splashAnimationDone: MutableState<Boolean>
) {
    // Finishing the splash only flips splashAnimationDone, and the graph appears once the caller
    // passes showApp as true.
    if (!showApp) SplashScreen(
        onComplete = { splashAnimationDone.value = true }
    ) else {
        // Logged-in users skip auth, so isLoggedIn true starts at "teams" and false starts at
        // "login".
        val startDestination = if (isLoggedIn.value) "teams" else "login"
        NavHost(
            navController = navController,
            startDestination = startDestination
        ) {
            // Auth
            composable("login") {
                loginScreenContent(navController)
            }
            composable("register") {
                registerScreenContent(navController)
            }

            // Home + admin
            composable("teams") {
                teamsScreenContent(navController)
            }
            // The {teamId} placeholder must match the navArgument name exactly, or the argument is
            // not parsed from the route.
            composable("teamHome/{teamId}", arguments = listOf(navArgument("teamId") {
                type = NavType.StringType
            })) {
                teamHomeScreenContent(navController)
            }
            // The query arguments are optional, so "teamAdmin/7" gives null for both, and
            // "teamAdmin/7?tsStatus=ok" gives tsMessage null. A message containing & or ? must be
            // URL-encoded when the route is built.
            composable(
                route = "teamAdmin/{teamId}?tsStatus={tsStatus}&tsMessage={tsMessage}",
                arguments = listOf(
                    navArgument("teamId") { type = NavType.StringType },
                    navArgument("tsStatus") {
                        type = NavType.StringType
                        // Navigation rejects a null default for a string argument unless nullable
                        // is true, so these two lines must stay together.
                        nullable = true
                        defaultValue = null
                    },
                    navArgument("tsMessage") {
                        type = NavType.StringType
                        nullable = true
                        defaultValue = null
                    }
                )
            ) {
                teamAdminScreenContent(navController)
            }

            // Positions / Roster / Lineup
            composable("positions/{teamId}", arguments = listOf(navArgument("teamId") {
                type = NavType.StringType
            })) {
                positionsScreenContent(navController)
            }
            composable("roster/{teamId}", arguments = listOf(navArgument("teamId") {
                type = NavType.StringType
            })) {
                rosterScreenContent(navController)
            }
            composable("lineup/{teamId}", arguments = listOf(navArgument("teamId") {
                type = NavType.StringType
            })) {
                lineupScreenContent(navController)
            }

            // Games & live
            composable("games/{teamId}", arguments = listOf(navArgument("teamId") {
                type = NavType.StringType
            })) {
                gamesScreenContent(navController)
            }
            // The game screens are keyed by gameId, so navigating to them needs a game's id rather
            // than its team's.
            composable("liveGame/{gameId}", arguments = listOf(navArgument("gameId") {
                type = NavType.StringType
            })) {
                liveGameScreenContent(navController)
            }
            composable("summary/{gameId}", arguments = listOf(navArgument("gameId") {
                type = NavType.StringType
            })) {
                summaryScreenContent(navController)
            }
        }
    }
}
