/*
 * Builds a RosterViewModel from three injected providers. create() stores the providers, and each
 * get() takes one value from each provider and hands the three to newInstance(), which calls the
 * constructor. The factory caches nothing, so every get() returns a new view model and asks each
 * provider again.
 */
package com.evritia.soccer.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.evritia.soccer.domain.repository.PlayerRepository;
import com.evritia.soccer.domain.repository.StaffRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RosterViewModel_Factory implements Factory<RosterViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PlayerRepository> playerRepositoryProvider;

  private final Provider<StaffRepository> staffRepositoryProvider;

  public RosterViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PlayerRepository> playerRepositoryProvider,
      Provider<StaffRepository> staffRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.playerRepositoryProvider = playerRepositoryProvider;
    this.staffRepositoryProvider = staffRepositoryProvider;
  }

  @Override
  public RosterViewModel get() {
    // Java evaluates the arguments left to right, so the saved-state provider is queried first,
    // then the player repository, then the staff repository.
    return newInstance(savedStateHandleProvider.get(), playerRepositoryProvider.get(), staffRepositoryProvider.get());
  }

  public static RosterViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PlayerRepository> playerRepositoryProvider,
      Provider<StaffRepository> staffRepositoryProvider) {
    return new RosterViewModel_Factory(savedStateHandleProvider, playerRepositoryProvider, staffRepositoryProvider);
  }

  /**
   * Static path that bypasses the providers, for callers that already hold all three dependencies.
   */
  public static RosterViewModel newInstance(SavedStateHandle savedStateHandle,
      PlayerRepository playerRepository, StaffRepository staffRepository) {
    return new RosterViewModel(savedStateHandle, playerRepository, staffRepository);
  }
}
