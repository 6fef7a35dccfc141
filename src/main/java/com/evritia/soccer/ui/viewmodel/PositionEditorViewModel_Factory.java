/*
 * Builds PositionEditorViewModel for Dagger. The factory keeps providers for the saved-state
 * handle and the position repository. It resolves both on each get() and passes them through
 * newInstance to the constructor in that order.
 */
package com.evritia.soccer.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.evritia.soccer.domain.repository.PositionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PositionEditorViewModel_Factory implements Factory<PositionEditorViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PositionRepository> positionRepositoryProvider;

  public PositionEditorViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PositionRepository> positionRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.positionRepositoryProvider = positionRepositoryProvider;
  }

  @Override
  public PositionEditorViewModel get() {
    // Every call yields a new view model. Whether the handle and the repository are shared depends
    // on the providers' scopes.
    return newInstance(savedStateHandleProvider.get(), positionRepositoryProvider.get());
  }

  public static PositionEditorViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PositionRepository> positionRepositoryProvider) {
    return new PositionEditorViewModel_Factory(savedStateHandleProvider, positionRepositoryProvider);
  }

  /**
   * Lets callers that already hold both values build the view model without a factory.
   */
  public static PositionEditorViewModel newInstance(SavedStateHandle savedStateHandle,
      PositionRepository positionRepository) {
    return new PositionEditorViewModel(savedStateHandle, positionRepository);
  }
}
