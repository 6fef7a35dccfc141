package com.evritia.soccer.domain.model

/** Which side of the score a value counts for. */
enum class ScoreSide { FOR, AGAINST }
