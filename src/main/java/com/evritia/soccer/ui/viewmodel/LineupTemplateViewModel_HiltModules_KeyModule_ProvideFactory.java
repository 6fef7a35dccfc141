/*
 * Presents LineupTemplateViewModel's KeyModule marker as a Factory<Boolean>. get() boxes the true
 * from KeyModule.provide(), and create() returns one shared instance.
 */
package com.evritia.soccer.ui.viewmodel;

import dagger.internal.Factory;

public final class LineupTemplateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LineupTemplateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LineupTemplateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized once, when create() first reads it.
   */
  private static final class InstanceHolder {
    private static final LineupTemplateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LineupTemplateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
