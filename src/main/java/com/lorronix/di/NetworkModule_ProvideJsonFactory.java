/*
 * Provides a Json instance by asking the module's shared INSTANCE to derive it from a
 * JsonProvider, which is itself pulled from a provider on each get call.
 */
package com.lorronix.di;

import com.lorronix.core.network.JsonProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class NetworkModule_ProvideJsonFactory implements Factory<Json> {
  private final Provider<JsonProvider> jsonProvider;

  public NetworkModule_ProvideJsonFactory(Provider<JsonProvider> jsonProvider) {
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Json get() {
    return provideJson(jsonProvider.get());
  }

  public static NetworkModule_ProvideJsonFactory create(Provider<JsonProvider> jsonProvider) {
    return new NetworkModule_ProvideJsonFactory(jsonProvider);
  }

  public static Json provideJson(JsonProvider jsonProvider) {
    // A null Json from provideJson throws a NullPointerException here instead of being injected
    // into the classes that decode with it.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideJson(jsonProvider));
  }
}
