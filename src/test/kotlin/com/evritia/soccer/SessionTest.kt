package com.evritia.soccer

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 1: splash, then Login with no stored session; Teams when one is stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SoccerApplication::class)
class SessionTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test
    fun freshStartShowsLoginAndAStoredSessionOpensTeams() {
        backend.register("coach@example.com")
        ActivityScenario.launch(MainActivity::class.java).use { first ->
            compose.logIn("coach@example.com")
            first.recreate()
            compose.waitForText("Teams")
            compose.onNodeWithText("Log in").assertDoesNotExist()
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Teams")
            compose.onNodeWithText("Log in").assertDoesNotExist()
        }
    }
}
