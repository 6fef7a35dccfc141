/*
 * Serves TeamHomeViewModel's key-module constant as a Factory<Boolean>. get() boxes provide(),
 * which returns true from the module, and create() yields one instance held by a lazily
 * initialized holder.
 */
package com.evritia.soccer.ui.viewmodel;

import dagger.internal.Factory;

public final class TeamHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeamHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeamHomeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TeamHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeamHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
