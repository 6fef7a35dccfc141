/*
 * Exposes a bound LiveGameViewModel's startGame as a no-argument function value; each invoke casts
 * the stored receiver and calls startGame.
 */
package com.evritia.soccer.ui.screens

import com.evritia.soccer.ui.viewmodel.LiveGameViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class StartGameRef(
  receiver: Any?,
) : FunctionReferenceImpl(0, receiver, LiveGameViewModel::class.java, "startGame", "startGame()V", 0),
  Function0<Unit> {
  override fun invoke() {
    (receiver as LiveGameViewModel).startGame()
  }
}
