/*
 * Adds PositionEditorViewModel to Hilt's view-model maps under a lazy class key. BindsModule binds
 * that key to the injected instance typed as ViewModel, and KeyModule puts a true marker under the
 * same key.
 */
package com.evritia.soccer.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PositionEditorViewModel_HiltModules {
  private PositionEditorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PositionEditorViewModel.class)
    public abstract ViewModel binds(PositionEditorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PositionEditorViewModel.class)
    public static boolean provide() {

      return true;
    }
  }
}
