/*
 * Creates TeamAdminViewModel instances from providers for a saved-state handle, the team
 * repository and the TeamSnap repository. The constructor only stores the providers. Each get()
 * draws one value from every provider and passes them to newInstance(), so repeated calls yield
 * separate view models and no result is reused.
 */
package com.evritia.soccer.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.evritia.soccer.domain.repository.TeamRepository;
import com.evritia.soccer.domain.repository.TeamSnapRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeamAdminViewModel_Factory implements Factory<TeamAdminViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<TeamSnapRepository> teamSnapRepositoryProvider;

  public TeamAdminViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<TeamSnapRepository> teamSnapRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.teamSnapRepositoryProvider = teamSnapRepositoryProvider;
  }

  @Override
  public TeamAdminViewModel get() {
    // Arguments are resolved in order: saved state first, then the team repository, then the
    // TeamSnap repository. A provider that throws stops construction before the view model exists.
    return newInstance(savedStateHandleProvider.get(), teamRepositoryProvider.get(), teamSnapRepositoryProvider.get());
  }

  public static TeamAdminViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<TeamSnapRepository> teamSnapRepositoryProvider) {
    return new TeamAdminViewModel_Factory(savedStateHandleProvider, teamRepositoryProvider, teamSnapRepositoryProvider);
  }

  /**
   * Lets code that already has the three dependencies build the view model directly, without going
   * through the providers.
   */
  public static TeamAdminViewModel newInstance(SavedStateHandle savedStateHandle,
      TeamRepository teamRepository, TeamSnapRepository teamSnapRepository) {
    return new TeamAdminViewModel(savedStateHandle, teamRepository, teamSnapRepository);
  }
}
