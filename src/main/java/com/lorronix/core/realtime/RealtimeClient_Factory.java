/*
 * Creates a RealtimeClient around a TokenStore that is fetched from its provider on each get call.
 * The constructor and create only store that provider.
 */
package com.lorronix.core.realtime;

import com.lorronix.core.datastore.TokenStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RealtimeClient_Factory implements Factory<RealtimeClient> {
  private final Provider<TokenStore> tokenStoreProvider;

  public RealtimeClient_Factory(Provider<TokenStore> tokenStoreProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public RealtimeClient get() {
    return newInstance(tokenStoreProvider.get());
  }

  public static RealtimeClient_Factory create(Provider<TokenStore> tokenStoreProvider) {
    return new RealtimeClient_Factory(tokenStoreProvider);
  }

  /**
   * Skips the provider entirely, so a caller that already holds a TokenStore can build the client
   * directly.
   */
  public static RealtimeClient newInstance(TokenStore tokenStore) {
    return new RealtimeClient(tokenStore);
  }
}
