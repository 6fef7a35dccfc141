/*
 * Adapts TeamAdminViewModel's key-module value to Factory<Boolean>. provide() forwards to the
 * module, which returns true. get() boxes that value, and create() returns one shared instance
 * made on first use.
 */
package com.evritia.soccer.ui.viewmodel;

import dagger.internal.Factory;

public final class TeamAdminViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeamAdminViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeamAdminViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TeamAdminViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeamAdminViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
