/*
 * A screen's state. Loading and Error use Nothing, so they fit any UiState<T>.
 */
package com.evritia.soccer.ui

sealed interface UiState<out T> {
    data object Loading : UiState<Nothing>
    data class Error(val message: String) : UiState<Nothing>
    data class Success<T>(val data: T) : UiState<T>
}
