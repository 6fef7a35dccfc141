/*
 * Builds LineupTemplateViewModel for Dagger from a SavedStateHandle plus the position, player and
 * lineup-template repositories. One Provider per dependency is stored at construction. get()
 * resolves all four and passes them to newInstance, which calls the constructor in the same order.
 */
package com.evritia.soccer.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.evritia.soccer.domain.repository.LineupTemplateRepository;
import com.evritia.soccer.domain.repository.PlayerRepository;
import com.evritia.soccer.domain.repository.PositionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LineupTemplateViewModel_Factory implements Factory<LineupTemplateViewModel> {
  /**
   * These are stored as providers, so resolution is put off until each get() instead of being
   * fixed when the factory is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PositionRepository> positionRepositoryProvider;

  private final Provider<PlayerRepository> playerRepositoryProvider;

  private final Provider<LineupTemplateRepository> lineupTemplateRepositoryProvider;

  public LineupTemplateViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PositionRepository> positionRepositoryProvider,
      Provider<PlayerRepository> playerRepositoryProvider,
      Provider<LineupTemplateRepository> lineupTemplateRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.positionRepositoryProvider = positionRepositoryProvider;
    this.playerRepositoryProvider = playerRepositoryProvider;
    this.lineupTemplateRepositoryProvider = lineupTemplateRepositoryProvider;
  }

  @Override
  public LineupTemplateViewModel get() {
    // Each call makes a new view model. The providers are queried in argument order, so an
    // exception from one stops the rest.
    return newInstance(savedStateHandleProvider.get(), positionRepositoryProvider.get(), playerRepositoryProvider.get(), lineupTemplateRepositoryProvider.get());
  }

  public static LineupTemplateViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PositionRepository> positionRepositoryProvider,
      Provider<PlayerRepository> playerRepositoryProvider,
      Provider<LineupTemplateRepository> lineupTemplateRepositoryProvider) {
    return new LineupTemplateViewModel_Factory(savedStateHandleProvider, positionRepositoryProvider, playerRepositoryProvider, lineupTemplateRepositoryProvider);
  }

  /**
   * Usable without a factory when the caller already has the four instances. Keep the parameter
   * order in step with the constructor.
   */
  public static LineupTemplateViewModel newInstance(SavedStateHandle savedStateHandle,
      PositionRepository positionRepository, PlayerRepository playerRepository,
      LineupTemplateRepository lineupTemplateRepository) {
    return new LineupTemplateViewModel(savedStateHandle, positionRepository, playerRepository, lineupTemplateRepository);
  }
}
