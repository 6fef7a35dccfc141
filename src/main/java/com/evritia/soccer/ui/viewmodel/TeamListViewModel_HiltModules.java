/*
 * Provides two Dagger modules that put TeamListViewModel's class key into map multibindings. The
 * binds module maps it to the view model as a ViewModel, and the key module maps it to true.
 */
package com.evritia.soccer.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeamListViewModel_HiltModules {
  private TeamListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger supplies this entry from TeamListViewModel's own binding, so the abstract method
     * needs no body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TeamListViewModel.class)
    public abstract ViewModel binds(TeamListViewModel teamListViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeamListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
