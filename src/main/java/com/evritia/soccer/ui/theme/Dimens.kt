package com.evritia.soccer.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Spacing and sizes shared by the screens. */
object Dimens {
    val screenPadding: Dp = 16.dp
    val itemSpacing: Dp = 12.dp
    val minTapTarget: Dp = 56.dp
}
