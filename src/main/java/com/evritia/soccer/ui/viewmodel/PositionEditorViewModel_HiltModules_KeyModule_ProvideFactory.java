/*
 * Wraps the view-model key module's constant as a Factory<Boolean>. get() boxes the static
 * provide() result, and create() returns one instance shared by all callers.
 */
package com.evritia.soccer.ui.viewmodel;

import dagger.internal.Factory;

public final class PositionEditorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PositionEditorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PositionEditorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder class only when create() first reads INSTANCE, so the single
   * instance is built on first use.
   */
  private static final class InstanceHolder {
    private static final PositionEditorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PositionEditorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
