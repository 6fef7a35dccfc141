/*
 * Produces TeamHomeViewModel from two providers, for a saved-state handle and the team repository.
 * get() reads both providers on every call and passes the values to newInstance(), so each call
 * yields a new view model.
 */
package com.evritia.soccer.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.evritia.soccer.domain.repository.TeamRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeamHomeViewModel_Factory implements Factory<TeamHomeViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  public TeamHomeViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TeamRepository> teamRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
  }

  @Override
  public TeamHomeViewModel get() {
    // The saved-state provider is read before the team repository provider, because Java evaluates
    // arguments left to right.
    return newInstance(savedStateHandleProvider.get(), teamRepositoryProvider.get());
  }

  public static TeamHomeViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TeamRepository> teamRepositoryProvider) {
    return new TeamHomeViewModel_Factory(savedStateHandleProvider, teamRepositoryProvider);
  }

  /**
   * Builds the view model straight from given dependencies, skipping the providers.
   */
  public static TeamHomeViewModel newInstance(SavedStateHandle savedStateHandle,
      TeamRepository teamRepository) {
    return new TeamHomeViewModel(savedStateHandle, teamRepository);
  }
}
