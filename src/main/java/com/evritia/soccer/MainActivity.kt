/*
 * Holds the launching intent's URI in Compose state, so SoccerApp recomposes when a link arrives
 * and clears it once SoccerApp reports the link consumed. onNewIntent replaces it with the new
 * intent's link.
 */
package com.evritia.soccer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.evritia.soccer.navigation.SoccerApp
import dagger.hilt.android.AndroidEntryPoint

/** Hosts [SoccerApp] and hands it the deep link (teamsnap-connected) from the launching intent. */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    private var pendingDeepLink by mutableStateOf<Uri?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation savedInstanceState is non-null, so the original
        // intent's link is not handed over a second time.
        if (savedInstanceState == null) pendingDeepLink = intent?.data
        setContent {
            SoccerApp(pendingDeepLink = pendingDeepLink, onDeepLinkConsumed = { pendingDeepLink = null })
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        pendingDeepLink = intent.data
    }
}
