/*
 * Builds a TokenRefreshInterceptor from a TokenStore and a Json instance. Both are read from
 * providers at get time rather than when the factory is created.
 */
package com.lorronix.core.network;

import com.lorronix.core.datastore.TokenStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class TokenRefreshInterceptor_Factory implements Factory<TokenRefreshInterceptor> {
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<Json> jsonProvider;

  public TokenRefreshInterceptor_Factory(Provider<TokenStore> tokenStoreProvider,
      Provider<Json> jsonProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public TokenRefreshInterceptor get() {
    // A new interceptor is constructed on every call, and the TokenStore is resolved before the
    // Json because Java evaluates arguments left to right.
    return newInstance(tokenStoreProvider.get(), jsonProvider.get());
  }

  public static TokenRefreshInterceptor_Factory create(Provider<TokenStore> tokenStoreProvider,
      Provider<Json> jsonProvider) {
    return new TokenRefreshInterceptor_Factory(tokenStoreProvider, jsonProvider);
  }

  public static TokenRefreshInterceptor newInstance(TokenStore tokenStore, Json json) {
    return new TokenRefreshInterceptor(tokenStore, json);
  }
}
