/*
 * Login form: email and password fields, an error line and buttons to log in or go to
 * registration. AuthViewModel provides the loading and error state, and login is given
 * onLoginSuccess to call once it succeeds. The two fields are split into EmailPasswordFields so
 * the registration screen uses the same ones.
 */
package com.evritia.soccer.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evritia.soccer.ui.components.BigButton
import com.evritia.soccer.ui.theme.Dimens
import com.evritia.soccer.ui.viewmodel.AuthViewModel

/**
 * Entry point for the login route; the view model comes from Hilt unless a caller passes one in.
 */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onNavigateToRegistration: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Saved with rememberSaveable, so the typed email and password survive rotation and activity
    // recreation.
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
            EmailPasswordFields(email, { email = it }, password, { password = it })
            // The error text is shown only when the state has one.
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Disabled while a request is loading, which stops repeated submits. The current field
            // values are passed as they are.
            BigButton(
                label = "Log in",
                enabled = !state.isLoading,
                onClick = { viewModel.login(email, password, onLoginSuccess) },
            )
            TextButton(onClick = onNavigateToRegistration) { Text("Create an account") }
        }
    }
}

/** The email and password fields, shared with the registration screen. */
@Composable
internal fun EmailPasswordFields(
    email: String,
    onEmailChange: (String) -> Unit,
    password: String,
    onPasswordChange: (String) -> Unit,
) {
    // Single-line field with the email keyboard.
    OutlinedTextField(
        value = email,
        onValueChange = onEmailChange,
        label = { Text("Email") },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        modifier = Modifier.fillMaxWidth(),
    )
    // Masked with PasswordVisualTransformation; the keyboard type asks for a password keyboard.
    OutlinedTextField(
        value = password,
        onValueChange = onPasswordChange,
        label = { Text("Password") },
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        modifier = Modifier.fillMaxWidth(),
    )
}
