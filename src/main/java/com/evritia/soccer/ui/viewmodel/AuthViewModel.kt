package com.evritia.soccer.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evritia.soccer.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** What the login and register screens show: a request in flight and the last failure's message. */
data class AuthUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
)

/** Logs in and registers through AuthRepository, which stores the session on success. */
@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(AuthUiState())
    val state: StateFlow<AuthUiState> = _state.asStateFlow()

    /** A blank field sends no request and shows a message instead. */
    fun login(email: String, password: String, onSuccess: () -> Unit) {
        if (email.isBlank() || password.isBlank()) {
            _state.value = AuthUiState(error = "Email and password are required")
            return
        }
        submit("Login failed.", onSuccess) { authRepository.login(email.trim(), password) }
    }

    fun register(email: String, password: String, displayName: String, onSuccess: () -> Unit) {
        if (email.isBlank() || password.isBlank() || displayName.isBlank()) {
            _state.value = AuthUiState(error = "All fields are required")
            return
        }
        submit("Registration failed.", onSuccess) { authRepository.register(email.trim(), password, displayName.trim()) }
    }

    /** Shows loading while [call] runs, then either clears the state and calls [onSuccess] or shows the failure. */
    private fun submit(fallbackError: String, onSuccess: () -> Unit, call: suspend () -> Result<*>) {
        viewModelScope.launch {
            _state.value = AuthUiState(isLoading = true)
            call()
                .onSuccess {
                    _state.value = AuthUiState()
                    onSuccess()
                }
                .onFailure { _state.value = AuthUiState(error = it.message ?: fallbackError) }
        }
    }
}
