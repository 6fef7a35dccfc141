/*
 * Builds GameListViewModel for Dagger. The factory holds providers for the saved-state handle and
 * the game repository. It resolves both on every get() and passes them to newInstance, which calls
 * the constructor in that argument order.
 */
package com.evritia.soccer.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.evritia.soccer.domain.repository.GameRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameListViewModel_Factory implements Factory<GameListViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GameRepository> gameRepositoryProvider;

  public GameListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GameRepository> gameRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.gameRepositoryProvider = gameRepositoryProvider;
  }

  @Override
  public GameListViewModel get() {
    // Each get() yields a new view model and asks both providers again, so the providers' scopes
    // decide whether the handle and the repository are shared.
    return newInstance(savedStateHandleProvider.get(), gameRepositoryProvider.get());
  }

  public static GameListViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GameRepository> gameRepositoryProvider) {
    return new GameListViewModel_Factory(savedStateHandleProvider, gameRepositoryProvider);
  }

  public static GameListViewModel newInstance(SavedStateHandle savedStateHandle,
      GameRepository gameRepository) {
    return new GameListViewModel(savedStateHandle, gameRepository);
  }
}
