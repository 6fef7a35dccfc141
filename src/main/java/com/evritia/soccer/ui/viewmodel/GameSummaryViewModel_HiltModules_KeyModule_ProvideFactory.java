/*
 * Wraps GameSummaryViewModel's KeyModule marker as a Factory<Boolean>. get() boxes the constant
 * true, and create() hands back a single shared instance.
 */
package com.evritia.soccer.ui.viewmodel;

import dagger.internal.Factory;

public final class GameSummaryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GameSummaryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GameSummaryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created lazily and only once, on first access to the holder.
   */
  private static final class InstanceHolder {
    private static final GameSummaryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GameSummaryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
