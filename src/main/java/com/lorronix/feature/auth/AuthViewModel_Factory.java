/*
 * Builds AuthViewModel instances from four providers: the auth and user APIs, the token store and
 * the session coordinator. create() and the constructor only store the providers. Each get() pulls
 * one value from every provider and passes them to newInstance, which calls the constructor.
 * Nothing is cached here, so every get() yields a new AuthViewModel.
 */
package com.lorronix.feature.auth;

import com.lorronix.core.datastore.TokenStore;
import com.lorronix.core.network.api.AuthApi;
import com.lorronix.core.network.api.UserApi;
import com.lorronix.core.session.UserSessionCoordinator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  /**
   * Kept unresolved so the dependency is looked up only when a view model is built.
   */
  private final Provider<AuthApi> authApiProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<UserSessionCoordinator> sessionCoordinatorProvider;

  public AuthViewModel_Factory(Provider<AuthApi> authApiProvider,
      Provider<UserApi> userApiProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<UserSessionCoordinator> sessionCoordinatorProvider) {
    this.authApiProvider = authApiProvider;
    this.userApiProvider = userApiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.sessionCoordinatorProvider = sessionCoordinatorProvider;
  }

  @Override
  public AuthViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in this order: auth,
    // user, token store, then session coordinator. If one throws, the later ones are not asked.
    return newInstance(authApiProvider.get(), userApiProvider.get(), tokenStoreProvider.get(), sessionCoordinatorProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthApi> authApiProvider,
      Provider<UserApi> userApiProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<UserSessionCoordinator> sessionCoordinatorProvider) {
    return new AuthViewModel_Factory(authApiProvider, userApiProvider, tokenStoreProvider, sessionCoordinatorProvider);
  }

  /**
   * Direct constructor call for callers that already hold all four dependencies; it performs no
   * null checks.
   */
  public static AuthViewModel newInstance(AuthApi authApi, UserApi userApi,
      TokenStore tokenStore, UserSessionCoordinator sessionCoordinator) {
    return new AuthViewModel(authApi, userApi, tokenStore, sessionCoordinator);
  }
}
