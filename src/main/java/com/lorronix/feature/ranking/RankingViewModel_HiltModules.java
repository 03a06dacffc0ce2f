/*
 * Registers RankingViewModel with Hilt's view-model lookup. One module adds the class to the key
 * set, and the other binds the injected instance into the map under the same class key.
 */
package com.lorronix.feature.ranking;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RankingViewModel_HiltModules {
  private RankingViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(RankingViewModel.class)
    public static boolean provide() {
      // The value is only a marker; the presence of the key is what counts.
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
    @LazyClassKey(RankingViewModel.class)
    public abstract ViewModel binds(RankingViewModel vm);
  }
}
