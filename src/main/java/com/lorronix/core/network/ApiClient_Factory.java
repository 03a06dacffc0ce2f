/*
 * Builds an ApiClient on demand from an OkHttpClient and a Json instance. Both are pulled from
 * their providers only when get runs, so constructing the factory resolves nothing.
 */
package com.lorronix.core.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

public final class ApiClient_Factory implements Factory<ApiClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Json> jsonProvider;

  public ApiClient_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Json> jsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public ApiClient get() {
    // Each call constructs a new ApiClient around whatever the two providers return at that
    // moment; nothing is cached here.
    return newInstance(okHttpClientProvider.get(), jsonProvider.get());
  }

  public static ApiClient_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Json> jsonProvider) {
    return new ApiClient_Factory(okHttpClientProvider, jsonProvider);
  }

  public static ApiClient newInstance(OkHttpClient okHttpClient, Json json) {
    return new ApiClient(okHttpClient, json);
  }
}
