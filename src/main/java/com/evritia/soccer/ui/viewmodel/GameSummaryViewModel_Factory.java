/*
 * Builds GameSummaryViewModel for Dagger from five dependencies: a SavedStateHandle and the
 * summary, game, player and event repositories. The constructor stores one Provider per
 * dependency. get() resolves all five and hands them to newInstance, which forwards them to the
 * view model's constructor in the same order. create() is the static entry point that wires the
 * providers.
 */
package com.evritia.soccer.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.evritia.soccer.domain.repository.EventRepository;
import com.evritia.soccer.domain.repository.GameRepository;
import com.evritia.soccer.domain.repository.PlayerRepository;
import com.evritia.soccer.domain.repository.SummaryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameSummaryViewModel_Factory implements Factory<GameSummaryViewModel> {
  /**
   * Providers are kept instead of instances, so each get() resolves fresh or scoped values at the
   * moment the view model is created.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SummaryRepository> summaryRepositoryProvider;

  private final Provider<GameRepository> gameRepositoryProvider;

  private final Provider<PlayerRepository> playerRepositoryProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  public GameSummaryViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SummaryRepository> summaryRepositoryProvider,
      Provider<GameRepository> gameRepositoryProvider,
      Provider<PlayerRepository> playerRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.summaryRepositoryProvider = summaryRepositoryProvider;
    this.gameRepositoryProvider = gameRepositoryProvider;
    this.playerRepositoryProvider = playerRepositoryProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public GameSummaryViewModel get() {
    // Java evaluates these provider calls left to right in argument order, so a provider that
    // throws stops construction before the later providers are asked.
    return newInstance(savedStateHandleProvider.get(), summaryRepositoryProvider.get(), gameRepositoryProvider.get(), playerRepositoryProvider.get(), eventRepositoryProvider.get());
  }

  public static GameSummaryViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SummaryRepository> summaryRepositoryProvider,
      Provider<GameRepository> gameRepositoryProvider,
      Provider<PlayerRepository> playerRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    return new GameSummaryViewModel_Factory(savedStateHandleProvider, summaryRepositoryProvider, gameRepositoryProvider, playerRepositoryProvider, eventRepositoryProvider);
  }

  /**
   * This is static so that callers already holding instances rather than providers can build the
   * view model directly. The argument order mirrors the constructor.
   */
  public static GameSummaryViewModel newInstance(SavedStateHandle savedStateHandle,
      SummaryRepository summaryRepository, GameRepository gameRepository,
      PlayerRepository playerRepository, EventRepository eventRepository) {
    return new GameSummaryViewModel(savedStateHandle, summaryRepository, gameRepository, playerRepository, eventRepository);
  }
}
