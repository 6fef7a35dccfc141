/*
 * Builds LiveGameViewModel for Dagger from six dependencies: a SavedStateHandle and the game,
 * player, event, lineup-template and team repositories. The constructor stores one Provider for
 * each. get() resolves all six on every call and passes them to newInstance, which invokes the
 * view model's constructor in the same order. create() is the static wiring entry point.
 */
package com.evritia.soccer.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.evritia.soccer.domain.repository.EventRepository;
import com.evritia.soccer.domain.repository.GameRepository;
import com.evritia.soccer.domain.repository.LineupTemplateRepository;
import com.evritia.soccer.domain.repository.PlayerRepository;
import com.evritia.soccer.domain.repository.TeamRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveGameViewModel_Factory implements Factory<LiveGameViewModel> {
  /**
   * Providers are held instead of values, so each get() picks up whatever the bound scopes supply
   * at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GameRepository> gameRepositoryProvider;

  private final Provider<PlayerRepository> playerRepositoryProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  private final Provider<LineupTemplateRepository> lineupTemplateRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  /**
   * All six providers are kept as given, and none is resolved until get() runs.
   */
  public LiveGameViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GameRepository> gameRepositoryProvider,
      Provider<PlayerRepository> playerRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<LineupTemplateRepository> lineupTemplateRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.gameRepositoryProvider = gameRepositoryProvider;
    this.playerRepositoryProvider = playerRepositoryProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.lineupTemplateRepositoryProvider = lineupTemplateRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
  }

  @Override
  public LiveGameViewModel get() {
    // Each call builds a new view model. Java evaluates the six provider calls left to right, so
    // if one throws, the later providers are never asked.
    return newInstance(savedStateHandleProvider.get(), gameRepositoryProvider.get(), playerRepositoryProvider.get(), eventRepositoryProvider.get(), lineupTemplateRepositoryProvider.get(), teamRepositoryProvider.get());
  }

  public static LiveGameViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GameRepository> gameRepositoryProvider,
      Provider<PlayerRepository> playerRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<LineupTemplateRepository> lineupTemplateRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider) {
    return new LiveGameViewModel_Factory(savedStateHandleProvider, gameRepositoryProvider, playerRepositoryProvider, eventRepositoryProvider, lineupTemplateRepositoryProvider, teamRepositoryProvider);
  }

  /**
   * Static shim for callers that hold instances. Any change to the view model's constructor
   * signature must be mirrored here and in get().
   */
  public static LiveGameViewModel newInstance(SavedStateHandle savedStateHandle,
      GameRepository gameRepository, PlayerRepository playerRepository,
      EventRepository eventRepository, LineupTemplateRepository lineupTemplateRepository,
      TeamRepository teamRepository) {
    return new LiveGameViewModel(savedStateHandle, gameRepository, playerRepository, eventRepository, lineupTemplateRepository, teamRepository);
  }
}
