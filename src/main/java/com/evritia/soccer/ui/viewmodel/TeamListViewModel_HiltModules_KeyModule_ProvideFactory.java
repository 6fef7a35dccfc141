/*
 * Presents TeamListViewModel's key-module value as a Factory<Boolean>. get() boxes provide(),
 * which forwards to the module's constant true, and create() returns a single instance built on
 * first access.
 */
package com.evritia.soccer.ui.viewmodel;

import dagger.internal.Factory;

public final class TeamListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeamListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeamListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TeamListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeamListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
