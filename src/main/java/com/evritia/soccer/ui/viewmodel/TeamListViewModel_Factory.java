/*
 * Makes TeamListViewModel from the team and auth repository providers. Unlike most view-model
 * factories shown, it takes no saved-state handle. Every get() pulls one value from each provider
 * and passes them to newInstance(), so no view model is reused between calls.
 */
package com.evritia.soccer.ui.viewmodel;

import com.evritia.soccer.domain.repository.AuthRepository;
import com.evritia.soccer.domain.repository.TeamRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeamListViewModel_Factory implements Factory<TeamListViewModel> {
  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public TeamListViewModel_Factory(Provider<TeamRepository> teamRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public TeamListViewModel get() {
    // The team repository provider is queried before the auth repository provider, matching the
    // left-to-right evaluation of arguments.
    return newInstance(teamRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static TeamListViewModel_Factory create(Provider<TeamRepository> teamRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new TeamListViewModel_Factory(teamRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Direct construction for callers that already hold both repositories, without touching the
   * providers.
   */
  public static TeamListViewModel newInstance(TeamRepository teamRepository,
      AuthRepository authRepository) {
    return new TeamListViewModel(teamRepository, authRepository);
  }
}
