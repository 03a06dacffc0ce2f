/*
 * Makes GameViewModel available through Hilt's view model map. The abstract BindsModule binds the
 * constructed GameViewModel as a ViewModel entry, and KeyModule enters the same class key into the
 * key set with the value true. Both modules use @LazyClassKey on GameViewModel.
 */
package com.lorronix.feature.game;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GameViewModel_HiltModules {
  private GameViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(GameViewModel.class)
    public abstract ViewModel binds(GameViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(GameViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
