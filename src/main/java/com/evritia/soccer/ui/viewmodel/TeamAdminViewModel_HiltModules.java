/*
 * Declares two Dagger modules that add TeamAdminViewModel to class-keyed map multibindings. The
 * binds module maps the key to the view model as a ViewModel, and the key module maps the same key
 * to true.
 */
package com.evritia.soccer.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeamAdminViewModel_HiltModules {
  private TeamAdminViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger implements this from TeamAdminViewModel's own binding, so no method body is written.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TeamAdminViewModel.class)
    public abstract ViewModel binds(TeamAdminViewModel teamAdminViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeamAdminViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
