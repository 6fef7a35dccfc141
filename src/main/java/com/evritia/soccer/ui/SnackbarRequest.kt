/*
 * One snackbar to show. The nanoTime id keeps identical repeated messages unequal.
 */
package com.evritia.soccer.ui

data class SnackbarRequest(
    val message: String,
    val actionLabel: String? = null,
    val onAction: (() -> Unit)? = null,
    val id: Long = System.nanoTime()
)
