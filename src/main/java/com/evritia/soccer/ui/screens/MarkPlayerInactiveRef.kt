/*
 * Exposes a bound LiveGameViewModel's markPlayerInactive as a one-argument function taking a
 * player id string; invoking it casts the receiver and forwards the id unchanged.
 */
package com.evritia.soccer.ui.screens

import com.evritia.soccer.ui.viewmodel.LiveGameViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class MarkPlayerInactiveRef(
  receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    LiveGameViewModel::class.java,
    "markPlayerInactive",
    "markPlayerInactive(Ljava/lang/String;)V",
    0,
  ),
  Function1<String, Unit> {
  override fun invoke(playerId: String) {
    (receiver as LiveGameViewModel).markPlayerInactive(playerId)
  }
}
