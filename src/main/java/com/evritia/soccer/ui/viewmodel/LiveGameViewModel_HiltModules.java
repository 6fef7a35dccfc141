/*
 * Registers LiveGameViewModel in Hilt's view-model maps under a lazy class key. BindsModule maps
 * that key to the injected instance as a ViewModel, while KeyModule records a true marker under
 * the same key.
 */
package com.evritia.soccer.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LiveGameViewModel_HiltModules {
  private LiveGameViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LiveGameViewModel.class)
    public abstract ViewModel binds(LiveGameViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LiveGameViewModel.class)
    public static boolean provide() {

      return true;
    }
  }
}
