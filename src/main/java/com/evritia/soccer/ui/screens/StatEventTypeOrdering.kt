/*
 * Orders stat event types by their enum declaration order.
 */
package com.evritia.soccer.ui.screens

import com.evritia.soccer.domain.model.StatEventType

internal class StatEventTypeOrdering : Comparator<StatEventType> {
    override fun compare(a: StatEventType, b: StatEventType): Int = a.ordinal.compareTo(b.ordinal)
}
