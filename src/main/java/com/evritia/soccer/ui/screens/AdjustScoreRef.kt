/*
 * Wraps a LiveGameViewModel receiver as a two-argument function value, so its adjustScore can be
 * passed where a (ScoreSide, Int) -> Unit is expected.
 */
package com.evritia.soccer.ui.screens

import com.evritia.soccer.domain.model.ScoreSide
import com.evritia.soccer.ui.viewmodel.LiveGameViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class AdjustScoreRef(
  receiver: Any?,
) : FunctionReferenceImpl(
    2,
    receiver,
    LiveGameViewModel::class.java,
    "adjustScore",
    "adjustScore(Lcom/evritia/soccer/domain/model/ScoreSide;I)V",
    0,
  ),
  Function2<ScoreSide, Int, Unit> {
  /**
   * The receiver is cast on each call, so a receiver of any other type throws ClassCastException.
   */
  override fun invoke(side: ScoreSide, delta: Int) {
    (receiver as LiveGameViewModel).adjustScore(side, delta)
  }
}
