/*
 * Registers the app's routes on a NavGraphBuilder and links each route to its screen class.
 * authGraph holds the two sign-in routes and tabShell holds the rest. Each route lambda calls a
 * bridge function, which reads the current back-stack entry from LocalViewModelStoreOwner and
 * passes it on. This keeps each screen's view models tied to its own entry, and they are cleared
 * when that entry leaves the back stack.
 */
package com.evritia.soccer.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

/** Login and registration. */
internal fun NavGraphBuilder.authGraph(navController: NavHostController) {
    composable(Routes.LOGIN) { loginScreenContent(navController) }
    composable(Routes.REGISTER) { registerScreenContent(navController) }
}

/**
 * Every screen behind login. [isLoggedIn] and [onNavigateToLogin] come from SoccerApp, which
 * already redirects to login when the session ends; the teams screen navigates to login itself on
 * log out, so no route here reads them.
 */
internal fun NavGraphBuilder.tabShell(
    navController: NavHostController,
    isLoggedIn: Boolean,
    onNavigateToLogin: () -> Unit,
) {
    // Built once and reused by every route below. Each argument is a non-null string with no
    // default, so a route string must supply the id to match these destinations.
    val teamIdArg = listOf(navArgument(Routes.ARG_TEAM_ID) { type = NavType.StringType })
    val gameIdArg = listOf(navArgument(Routes.ARG_GAME_ID) { type = NavType.StringType })

    composable(Routes.TEAM_LIST) { teamsScreenContent(navController) }
    composable(Routes.TEAM_HOME_PATTERN, arguments = teamIdArg) { teamHomeScreenContent(navController) }
    // The TeamSnap deep link fills tsStatus/tsMessage; "teamAdmin/7" alone leaves both null.
    composable(
        Routes.TEAM_ADMIN_PATTERN,
        arguments = teamIdArg + listOf(
            navArgument(Routes.ARG_TS_STATUS) {
                type = NavType.StringType
                // A null default is only allowed on a nullable argument, so these two lines must
                // stay together.
                nullable = true
                defaultValue = null
            },
            navArgument(Routes.ARG_TS_MESSAGE) {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
        ),
    ) { teamAdminScreenContent(navController) }
    composable(Routes.POSITIONS_PATTERN, arguments = teamIdArg) { positionsScreenContent(navController) }
    composable(Routes.ROSTER_PATTERN, arguments = teamIdArg) { rosterScreenContent(navController) }
    composable(Routes.LINEUP_PATTERN, arguments = teamIdArg) { lineupScreenContent(navController) }
    composable(Routes.GAME_LIST_PATTERN, arguments = teamIdArg) { gamesScreenContent(navController) }
    // The live and summary screens are keyed by game id alone, so no team id reaches their
    // entries.
    composable(Routes.LIVE_GAME_PATTERN, arguments = gameIdArg) { liveGameScreenContent(navController) }
    composable(Routes.GAME_SUMMARY_PATTERN, arguments = gameIdArg) { summaryScreenContent(navController) }
}

/** The entry being rendered: NavHost provides it as the view-model store owner of its content. */
@Composable
private fun currentEntry(): NavBackStackEntry = LocalViewModelStoreOwner.current as NavBackStackEntry

// One bridge per route: each renders the route's class in this package for the current entry.

@Composable
internal fun AnimatedContentScope.loginScreenContent(navController: NavHostController) {
    // Two call shapes appear below. Route objects are invoked with this scope and the entry, while
    // the composable classes have Content called inside with(...) from this scope. Either way, the
    // entry comes from currentEntry() during this composition.
    LoginRoute(navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.registerScreenContent(navController: NavHostController) {
    with(RegisterScreenComposable(navController)) { Content(currentEntry()) }
}

@Composable
internal fun AnimatedContentScope.teamsScreenContent(navController: NavHostController) {
    with(TeamListComposable(navController)) { Content(currentEntry()) }
}

@Composable
internal fun AnimatedContentScope.teamHomeScreenContent(navController: NavHostController) {
    with(TeamHomeComposable(navController)) { Content(currentEntry()) }
}

@Composable
internal fun AnimatedContentScope.teamAdminScreenContent(navController: NavHostController) {
    with(TeamAdminComposable(navController)) { Content(currentEntry()) }
}

@Composable
internal fun AnimatedContentScope.positionsScreenContent(navController: NavHostController) {
    PositionEditorRoute(navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.rosterScreenContent(navController: NavHostController) {
    RosterRoute(navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.lineupScreenContent(navController: NavHostController) {
    LineupTemplateRoute(navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.gamesScreenContent(navController: NavHostController) {
    GameListRoute(navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.liveGameScreenContent(navController: NavHostController) {
    LiveGameRoute(navController)(this, currentEntry())
}

@Composable
internal fun AnimatedContentScope.summaryScreenContent(navController: NavHostController) {
    with(GameSummaryComposable(navController)) { Content(currentEntry()) }
}
