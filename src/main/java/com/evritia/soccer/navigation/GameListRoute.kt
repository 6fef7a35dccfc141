/*
 * Shows the game list screen and turns its callbacks into navigation on the held controller.
 */
package com.evritia.soccer.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.evritia.soccer.ui.screens.GameListScreen

internal class GameListRoute(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Back pops the top entry. Picking a completed game pushes the destination that
        // Routes.liveGame builds from its id on top of this list, so back returns here.
        GameListScreen(
            onNavigateBack = { navController.popBackStack() },
            onNavigateToCompletedGame = { game -> navController.navigate(Routes.liveGame(game.id)) },
        )
    }
}
