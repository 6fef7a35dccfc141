/*
 * Maps each ScoreSide to the lowercase string sent in requests, with one branch for each of its
 * two constants.
 */
@file:JvmName("GameRepositoryImplKt")

package com.evritia.soccer.data.repository

import com.evritia.soccer.domain.model.ScoreSide

internal fun ScoreSide.wireValue() = when (this) {
    ScoreSide.FOR -> "for"
    ScoreSide.AGAINST -> "against"
}
