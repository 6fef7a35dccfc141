/*
 * Wraps LiveGameViewModel's KeyModule marker as a Factory<Boolean>. get() boxes the true from
 * KeyModule.provide(), and create() returns a single shared instance.
 */
package com.evritia.soccer.ui.viewmodel;

import dagger.internal.Factory;

public final class LiveGameViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LiveGameViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LiveGameViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built once, on first access.
   */
  private static final class InstanceHolder {
    private static final LiveGameViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LiveGameViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
