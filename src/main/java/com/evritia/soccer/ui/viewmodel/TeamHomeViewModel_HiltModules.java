/*
 * Contains two Dagger modules keyed by TeamHomeViewModel's class. The binds module maps the key to
 * the view model exposed as a ViewModel, and the key module maps the same key to true.
 */
package com.evritia.soccer.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeamHomeViewModel_HiltModules {
  private TeamHomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed, because Dagger fulfils this entry with TeamHomeViewModel's existing
     * binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TeamHomeViewModel.class)
    public abstract ViewModel binds(TeamHomeViewModel teamHomeViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeamHomeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
