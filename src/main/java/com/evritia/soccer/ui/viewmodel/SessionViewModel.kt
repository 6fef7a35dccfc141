/*
 * Exposes the authentication repository's login state to the UI unchanged, as a read-only flow.
 */
package com.evritia.soccer.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.evritia.soccer.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/** Exposes whether the user is logged in. */
@HiltViewModel
class SessionViewModel @Inject constructor(
    authRepository: AuthRepository,
) : ViewModel() {

    /**
     * No mapping or copy is kept, so updates arrive just as the repository emits them.
     */
    val isLoggedIn: StateFlow<Boolean> = authRepository.isLoggedIn
}
