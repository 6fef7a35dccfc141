/*
 * Hosts the position editor screen as a destination whose single callback pops the current entry
 * off the controller's back stack.
 */
package com.evritia.soccer.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.evritia.soccer.ui.screens.PositionEditorScreen

/**
 * The controller comes from the caller, so this route moves within whichever graph built it.
 */
internal class PositionEditorRoute(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        PositionEditorScreen(
            onNavigateBack = { navController.popBackStack() },
        )
    }
}
