/*
 * Assembles a UserSessionCoordinator from three collaborators: a TokenStore, a RealtimeClient and
 * an AppUpdateCoordinator. The factory keeps one provider for each and resolves all three only
 * inside get. It then passes them to newInstance, which forwards them to the constructor in the
 * same order.
 */
package com.lorronix.core.session;

import com.lorronix.core.datastore.TokenStore;
import com.lorronix.core.realtime.RealtimeClient;
import com.lorronix.core.update.AppUpdateCoordinator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSessionCoordinator_Factory implements Factory<UserSessionCoordinator> {
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<RealtimeClient> realtimeClientProvider;

  private final Provider<AppUpdateCoordinator> appUpdateCoordinatorProvider;

  public UserSessionCoordinator_Factory(Provider<TokenStore> tokenStoreProvider,
      Provider<RealtimeClient> realtimeClientProvider,
      Provider<AppUpdateCoordinator> appUpdateCoordinatorProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.realtimeClientProvider = realtimeClientProvider;
    this.appUpdateCoordinatorProvider = appUpdateCoordinatorProvider;
  }

  @Override
  public UserSessionCoordinator get() {
    // The providers are queried left to right in argument order. If resolving one has side
    // effects, the TokenStore is obtained first and the AppUpdateCoordinator last, and a failure
    // in an earlier provider stops the later ones from being called.
    return newInstance(tokenStoreProvider.get(), realtimeClientProvider.get(), appUpdateCoordinatorProvider.get());
  }

  public static UserSessionCoordinator_Factory create(Provider<TokenStore> tokenStoreProvider,
      Provider<RealtimeClient> realtimeClientProvider,
      Provider<AppUpdateCoordinator> appUpdateCoordinatorProvider) {
    return new UserSessionCoordinator_Factory(tokenStoreProvider, realtimeClientProvider, appUpdateCoordinatorProvider);
  }

  public static UserSessionCoordinator newInstance(TokenStore tokenStore,
      RealtimeClient realtimeClient, AppUpdateCoordinator appUpdateCoordinator) {
    return new UserSessionCoordinator(tokenStore, realtimeClient, appUpdateCoordinator);
  }
}
