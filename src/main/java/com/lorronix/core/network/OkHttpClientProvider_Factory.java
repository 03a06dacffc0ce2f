/*
 * Builds an OkHttpClientProvider from an AuthInterceptor and a TokenRefreshInterceptor. The
 * factory stores only the two providers and resolves them inside get. That call and direct callers
 * of newInstance both end at the same constructor, so the argument order must stay auth first,
 * then token refresh.
 */
package com.lorronix.core.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OkHttpClientProvider_Factory implements Factory<OkHttpClientProvider> {
  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  public OkHttpClientProvider_Factory(Provider<AuthInterceptor> authInterceptorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
  }

  @Override
  public OkHttpClientProvider get() {
    // Every call pulls both interceptors again and returns a new OkHttpClientProvider; any reuse
    // of one instance has to come from the providers or from the caller.
    return newInstance(authInterceptorProvider.get(), tokenRefreshInterceptorProvider.get());
  }

  public static OkHttpClientProvider_Factory create(
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    return new OkHttpClientProvider_Factory(authInterceptorProvider, tokenRefreshInterceptorProvider);
  }

  public static OkHttpClientProvider newInstance(AuthInterceptor authInterceptor,
      TokenRefreshInterceptor tokenRefreshInterceptor) {
    return new OkHttpClientProvider(authInterceptor, tokenRefreshInterceptor);
  }
}
