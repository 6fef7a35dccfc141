/*
 * Exposes GameListViewModel's KeyModule marker as a Factory<Boolean>. get() boxes the constant,
 * and create() returns one shared instance.
 */
package com.evritia.soccer.ui.viewmodel;

import dagger.internal.Factory;

public final class GameListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GameListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GameListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the instance is built the first time InstanceHolder is touched, and class
   * initialization makes sure that happens only once.
   */
  private static final class InstanceHolder {
    private static final GameListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GameListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
