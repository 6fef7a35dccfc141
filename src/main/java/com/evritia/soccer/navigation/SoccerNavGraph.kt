/*
 * Decides what the app root shows: a splash screen until the first session value has arrived and
 * the splash animation reports completion, then a NavHost holding the auth graph and the tab
 * shell. One session flow from SessionViewModel drives three things: the splash gate, a logout
 * redirect that ignores its first value, and the tab shell's isLoggedIn input. A separate effect
 * keyed on the pending deep link navigates to team admin and always reports the link as consumed.
 */
package com.evritia.soccer.navigation

import android.net.Uri
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.evritia.soccer.ui.screens.SplashScreen
import com.evritia.soccer.ui.theme.SoccerTheme
import com.evritia.soccer.ui.viewmodel.SessionViewModel
import kotlinx.coroutines.flow.first

/**
 * Root navigation graph for the entire app.
 *
 * The app shows a splash screen while waiting for SessionViewModel to confirm
 * authentication, then transitions into the app content.
 *
 * Navigating to login clears the back stack so users cannot press back into
 * the app after signing out.
 *
 * Deep link: a `teamsnap-connected` URI carrying a `teamId` query parameter
 * navigates directly to team admin.
 */
@Composable
fun SoccerApp(
    pendingDeepLink: Uri? = null,
    onDeepLinkConsumed: () -> Unit = {},
) {
    val navController: NavHostController = rememberNavController()
    val sessionViewModel: SessionViewModel = hiltViewModel()
    // The same isLoggedIn flow is also read by the logout effect and the splash gate below, so
    // all three agree on one session value.
    val isLoggedIn by sessionViewModel.isLoggedIn.collectAsStateWithLifecycle()

    // Handle incoming deep links, then report them as consumed.
    LaunchedEffect(pendingDeepLink) {
        pendingDeepLink ?: return@LaunchedEffect
        val teamId = pendingDeepLink.getQueryParameter("teamId")
        // Both conditions must hold. A link with another host, or one with no teamId, is skipped
        // but is still reported as consumed below.
        if (pendingDeepLink.host == "teamsnap-connected" && teamId != null) {
            val status  = pendingDeepLink.getQueryParameter("status")
            val message = pendingDeepLink.getQueryParameter("message")
            // status and message may be null. For example, teamId=7 with status=ok and no message
            // produces Routes.teamAdmin("7", "ok", null).
            // A link handed over at launch arrives during the splash: wait for the NavHost's first entry.
            navController.currentBackStackEntryFlow.first()
            navController.navigate(Routes.teamAdmin(teamId, status, message)) {
                // Removes any existing team-admin entry and lets launchSingleTop reuse the top
                // one. Repeated deep links then replace the screen instead of stacking copies.
                popUpTo("teamAdmin/{teamId}?tsStatus={tsStatus}&tsMessage={tsMessage}") { inclusive = true }
                launchSingleTop = true
            }
        }
        // Runs for every non-null link, so the caller can clear it and the same Uri is not handled
        // again.
        onDeepLinkConsumed()
    }

    // Redirect to login once the session confirms logout.
    // Tracking 'hasSeenFirstEmission' keeps the initial value of isLoggedIn
    // from triggering a redirect.
    var hasSeenFirstEmission by remember { mutableStateOf(false) }
    LaunchedEffect(isLoggedIn) {
        if (hasSeenFirstEmission && !isLoggedIn) {
            navController.navigate("login") {
                popUpTo(0) { inclusive = true }
            }
        }
        // This flag uses remember rather than rememberSaveable. After the activity is recreated it
        // starts false again, so the first value after recreation never redirects.
        hasSeenFirstEmission = true
    }

    // Auth check must complete AND splash animation must finish before revealing
    // the app.
    var authResolved         by rememberSaveable { mutableStateOf(false) }
    // Both flags are saved across recreation and never set back to false. Once the app is
    // revealed, it stays revealed.
    var splashAnimationDone  by rememberSaveable { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        // Suspends until the flow yields a value. Only the arrival of a value matters here, not
        // whether it is true or false.
        sessionViewModel.isLoggedIn.first()
        authResolved = true
    }

    SoccerTheme {
        Crossfade(
            targetState = authResolved && splashAnimationDone,
            label       = "splash-to-app",
        ) { appReady ->
            if (!appReady) {
                // If auth resolves first, the app still waits here until the animation calls back.
                SplashScreen(onComplete = { splashAnimationDone = true })
            } else {
                // Start tab shell. Navigation to login clears the stack so users
                // can't press back into the authenticated app after signing out.
                NavHost(
                    navController       = navController,
                    startDestination    = if (isLoggedIn) Routes.TEAM_LIST else Routes.LOGIN,
                    enterTransition     = { fadeIn(animationSpec = tween(200)) },
                    exitTransition      = { fadeOut(animationSpec = tween(200)) },
                    popEnterTransition  = { fadeIn(animationSpec = tween(200)) },
                    popExitTransition   = { fadeOut(animationSpec = tween(200)) },
                ) {
                    authGraph(navController)
                    tabShell(
                        navController    = navController,
                        isLoggedIn       = isLoggedIn,
                        onNavigateToLogin = {
                            navController.navigate(Routes.LOGIN) {
                                // Clears the whole back stack before showing login, so back cannot
                                // return to tabs.
                                popUpTo(0) { inclusive = true }
                            }
                        },
                    )
                }
            }
        }
    }
}
