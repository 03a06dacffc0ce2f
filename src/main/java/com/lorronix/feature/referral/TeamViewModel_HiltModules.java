/*
 * Makes TeamViewModel reachable through Hilt's view-model map. The key module puts its class into
 * the key set with a true marker, and the binds module maps the same class key to the injected
 * TeamViewModel.
 */
package com.lorronix.feature.referral;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeamViewModel_HiltModules {
  private TeamViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(TeamViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This is a binding, not a provider method, so no body runs; the injected instance is returned
     * as a ViewModel.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(TeamViewModel.class)
    public abstract ViewModel binds(TeamViewModel vm);
  }
}
