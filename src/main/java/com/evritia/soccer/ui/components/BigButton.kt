/*
 * A Material Button that fills its parent's width and is at least the minimum tap-target height,
 * with the label as plain text. The caller's modifier is applied first, so any padding it adds
 * sits outside the width and height constraints.
 */
package com.evritia.soccer.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.evritia.soccer.ui.theme.Dimens

/** A full-width button at least [Dimens.minTapTarget] tall. */
@Composable
fun BigButton(
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = Dimens.minTapTarget),
        enabled = enabled,
    ) {
        Text(label)
    }
}
