/*
 * Shows the live game screen and maps its callbacks onto the controller: back pops this entry, and
 * the end of a game opens that game's summary.
 */
package com.evritia.soccer.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.evritia.soccer.ui.screens.LiveGameScreen

internal class LiveGameRoute(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The summary is pushed above the live game rather than replacing it, so going back from
        // the summary lands here again.
        LiveGameScreen(
            onNavigateBack = { navController.popBackStack() },
            onGameEnded = { gameId ->
                navController.navigate(Routes.gameSummary(gameId))
            },
        )
    }
}
