package com.evritia.soccer.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.evritia.soccer.ui.screens.LoginScreen

/**
 * Route composable for the login screen.
 * After successful login, navigate to the teams screen
 * and clear the login back stack so the user can't go back to it.
 */
internal class LoginRoute(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Registration is pushed on top of login without popUpTo, so back from it returns here.
        LoginScreen(
            onLoginSuccess = {
                navController.navigate("teams") {
                    // Inclusive also removes the login entry itself; without it, back from teams
                    // would reopen login.
                    popUpTo("login") { inclusive = true }
                }
            },
            onNavigateToRegistration = {
                navController.navigate("register")
            },
        )
    }
}
