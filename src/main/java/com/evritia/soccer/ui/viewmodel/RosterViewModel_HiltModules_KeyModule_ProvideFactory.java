/*
 * Exposes the RosterViewModel key module's value through Factory<Boolean>. get() boxes provide(),
 * which forwards to the module and yields true, and create() hands out one lazily built shared
 * instance.
 */
package com.evritia.soccer.ui.viewmodel;

import dagger.internal.Factory;

public final class RosterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RosterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RosterViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RosterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RosterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
