/*
 * Shows the account-creation form and hands the entered display name, email and password to
 * AuthViewModel.register along with the navigation callback, so the view model decides when to
 * move on to the teams screen. Loading and error state come from the view model's state flow,
 * while the field values live only in this composable.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evritia.soccer.ui.components.BigButton
import com.evritia.soccer.ui.theme.Dimens
import com.evritia.soccer.ui.viewmodel.AuthViewModel

@Composable
fun RegisterScreen(
    onNavigateToTeams: () -> Unit,
    onNavigateToLogin: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the screen is at least STARTED, so state
    // updates arrive only while it is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // rememberSaveable keeps the typed values across configuration changes such as rotation, so
    // the form is not wiped mid-entry.
    var displayName by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    Scaffold { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(Dimens.screenPadding),
            verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            OutlinedTextField(
                value = displayName,
                onValueChange = { displayName = it },
                label = { Text("Display name") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // Email and password use the shared field pair; each setter is a lambda writing back
            // into the state held here.
            EmailPasswordFields(email, { email = it }, password, { password = it })
            // Shown only while the state carries an error message.
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Disabled while a request is in flight, so repeated taps cannot start a second
            // registration.
            BigButton(
                label = "Create account",
                enabled = !state.isLoading,
                onClick = { viewModel.register(email, password, displayName, onNavigateToTeams) },
            )
            TextButton(onClick = onNavigateToLogin) { Text("Back to login") }
        }
    }
}
