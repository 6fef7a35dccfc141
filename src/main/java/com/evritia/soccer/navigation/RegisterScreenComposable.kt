/*
 * Connects the registration screen to navigation: finishing registration moves on to the teams
 * destination, while going back to login pops the current entry.
 */
package com.evritia.soccer.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evritia.soccer.ui.screens.RegisterScreen

internal class RegisterScreenComposable(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        RegisterScreen(
            onNavigateToTeams = {
                navController.navigate("teams") {
                    // Pops login and every entry above it, so back from teams does not return to
                    // the sign-in flow.
                    popUpTo("login") { inclusive = true }
                }
            },
            onNavigateToLogin = {
                navController.popBackStack()
            },
        )
    }
}
