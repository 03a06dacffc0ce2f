/*
 * Adds RoomViewModel to Hilt's view-model lookup through two modules keyed by the same class. One
 * marks the class in the key set, and the other binds the injected instance as a ViewModel.
 */
package com.lorronix.feature.room;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RoomViewModel_HiltModules {
  private RoomViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(RoomViewModel.class)
    public static boolean provide() {
      // The boolean only marks membership; the key carries the meaning.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(RoomViewModel.class)
    public abstract ViewModel binds(RoomViewModel vm);
  }
}
