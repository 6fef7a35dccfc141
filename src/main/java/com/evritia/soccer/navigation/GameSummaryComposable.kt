/*
 * Binds the game summary screen to navigation, turning its back request into a pop of the shared
 * controller's stack.
 */
package com.evritia.soccer.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evritia.soccer.ui.screens.GameSummaryScreen

/**
 * Holds only the controller; no navigation state is kept in this class.
 */
internal class GameSummaryComposable(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        GameSummaryScreen(
            onNavigateBack = {
                navController.popBackStack()
            },
        )
    }
}
