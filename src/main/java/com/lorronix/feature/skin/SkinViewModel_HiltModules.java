/*
 * Registers SkinViewModel with Hilt. The key module puts its class into the key set of injectable
 * view models, and the binds module maps that class key to the injected instance typed as
 * ViewModel.
 */
package com.lorronix.feature.skin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SkinViewModel_HiltModules {
  private SkinViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(SkinViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This class key matches the key module's, which pairs the marker with this binding.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(SkinViewModel.class)
    public abstract ViewModel binds(SkinViewModel vm);
  }
}
