/*
 * Yields an OkHttpClient that the module's shared INSTANCE obtains from an OkHttpClientProvider.
 * That provider object is resolved through providerProvider on every get call.
 */
package com.lorronix.di;

import com.lorronix.core.network.OkHttpClientProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpClientProvider> providerProvider;

  public NetworkModule_ProvideOkHttpClientFactory(Provider<OkHttpClientProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(providerProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<OkHttpClientProvider> providerProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(providerProvider);
  }

  public static OkHttpClient provideOkHttpClient(OkHttpClientProvider provider) {
    // checkNotNullFromProvides throws a NullPointerException if the module hands back a null
    // client, so every consumer of this factory receives a non-null OkHttpClient.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(provider));
  }
}
