/*
 * Runs MainActivity under Robolectric once and prints the first screen's semantics tree as an
 * indented outline. The backend rule runs first (order 0), so the base-URL system property is set
 * before the compose rule (order 1) launches the activity. When that property is blank, the rule
 * starts a StubServer, points the property at it and stops it afterwards. The single test waits
 * for either of two labels, then walks the unmerged tree from the root.
 */
package com.evritia.soccer

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import com.evritia.soccer.stub.StubServer
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Not a test: the README's launcher. Starts MainActivity under Robolectric against the backend at
 * -Dsoccer.baseUrl (or a stand-in started in this JVM when none is given) and prints what the
 * first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SoccerApplication::class)
class LaunchApp {
    /**
     * This is set only when this class starts its own server, so after() stops nothing when a
     * backend URL was supplied.
     */
    private var server: StubServer? = null

    @get:Rule(order = 0) val backend = object : ExternalResource() {
        override fun before() {
            if (System.getProperty("soccer.baseUrl").isNullOrBlank()) {
                server = StubServer().start()
                System.setProperty("soccer.baseUrl", server!!.baseUrl)
            }
        }
        override fun after() { server?.stop() }
    }

    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        println("Backend: " + System.getProperty("soccer.baseUrl"))
        // The wait gives up after 15 seconds, and either label counts as the first screen having
        // loaded.
        compose.waitUntil(15_000) {
            listOf("Log in", "Teams").any { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
        }
        println("The first screen shows:")
        print(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode(), "  ")
    }

    private fun print(node: SemanticsNode, indent: String) {
        val c = node.config
        // A node's label is chosen in priority order: editable field text, then joined display
        // text, then content description. A node with no label and no role prints nothing, but its
        // children are still visited one indent level deeper.
        val text = c.getOrNull(SemanticsProperties.EditableText)?.let { "field \"$it\"" }
            ?: c.getOrNull(SemanticsProperties.Text)?.joinToString()?.let { "text \"$it\"" }
            ?: c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString()?.let { "icon \"$it\"" }
        val role = c.getOrNull(SemanticsProperties.Role)?.toString()
        if (text != null || role != null) println(indent + listOfNotNull(role?.lowercase(), text).joinToString(" "))
        node.children.forEach { print(it, "$indent  ") }
    }
}
