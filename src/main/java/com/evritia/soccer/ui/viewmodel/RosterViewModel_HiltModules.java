/*
 * Groups two Dagger modules that register RosterViewModel in class-keyed map multibindings. One
 * maps the key to the view model bound as a ViewModel, and the other maps the same key to true.
 */
package com.evritia.soccer.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RosterViewModel_HiltModules {
  private RosterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed because Dagger satisfies this from RosterViewModel's own binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RosterViewModel.class)
    public abstract ViewModel binds(RosterViewModel rosterViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RosterViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
