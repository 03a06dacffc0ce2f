/*
 * A Dagger factory for the Context that DataStoreModule's provideApplicationContext returns. get()
 * pulls a context from the provider and passes it through the module, while the static methods let
 * components build the factory or call the module directly.
 */
package com.lorronix.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Turns the @ApplicationContext binding into the unqualified Context binding. Each get() resolves
 * the application context again.
 */
public final class DataStoreModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final Provider<Context> contextProvider;

  public DataStoreModule_ProvideApplicationContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    return provideApplicationContext(contextProvider.get());
  }

  public static DataStoreModule_ProvideApplicationContextFactory create(
      Provider<Context> contextProvider) {
    return new DataStoreModule_ProvideApplicationContextFactory(contextProvider);
  }

  public static Context provideApplicationContext(Context context) {
    // A null from the module throws here at once, rather than reaching the injection site.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.provideApplicationContext(context));
  }
}
