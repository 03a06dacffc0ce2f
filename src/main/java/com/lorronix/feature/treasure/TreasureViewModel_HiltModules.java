/*
 * Makes TreasureViewModel available to Hilt's view-model factory. KeyModule puts its class key
 * into the key set, and BindsModule binds the concrete view model into the map under that same
 * key.
 */
package com.lorronix.feature.treasure;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TreasureViewModel_HiltModules {
  private TreasureViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true is never inspected. Only the presence of the TreasureViewModel key in the set
     * matters.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(TreasureViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * An abstract method with no body, because Dagger routes this map entry to the
     * TreasureViewModel binding itself.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(TreasureViewModel.class)
    public abstract ViewModel binds(TreasureViewModel vm);
  }
}
