/*
 * Clears the view's keep-screen-on flag when the owning disposable effect leaves composition.
 */
package com.evritia.soccer.ui.screens

import android.view.View
import androidx.compose.runtime.DisposableEffectResult

internal class KeepScreenOnDispose(private val view: View) : DisposableEffectResult {
    override fun dispose() {
        view.keepScreenOn = false
    }
}
