/*
 * Builds SupportChatViewModel objects for dependency injection. The constructor stores three
 * providers, and each get() call asks them for a SupportApi, a RealtimeClient and a Context, then
 * passes all three to newInstance. The static create() wraps the providers in a new factory. The
 * static newInstance() builds the view model directly from already-resolved objects and holds no
 * state.
 */
package com.lorronix.feature.support;

import android.content.Context;

import com.lorronix.core.network.api.SupportApi;
import com.lorronix.core.realtime.RealtimeClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportChatViewModel_Factory implements Factory<SupportChatViewModel> {
  /**
   * Read again on every get() call, so a scoped provider can return a shared instance while an
   * unscoped one returns a new one.
   */
  private final Provider<SupportApi> supportApiProvider;

  private final Provider<RealtimeClient> realtimeClientProvider;

  private final Provider<Context> contextProvider;

  public SupportChatViewModel_Factory(Provider<SupportApi> supportApiProvider,
      Provider<RealtimeClient> realtimeClientProvider, Provider<Context> contextProvider) {
    this.supportApiProvider = supportApiProvider;
    this.realtimeClientProvider = realtimeClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SupportChatViewModel get() {
    // Every call constructs a new view model. The arguments follow newInstance's parameter order,
    // and because all three types differ, a swapped argument fails to compile.
    return newInstance(supportApiProvider.get(), realtimeClientProvider.get(), contextProvider.get());
  }

  public static SupportChatViewModel_Factory create(
      Provider<SupportApi> supportApiProvider, Provider<RealtimeClient> realtimeClientProvider,
      Provider<Context> contextProvider) {
    return new SupportChatViewModel_Factory(supportApiProvider, realtimeClientProvider, contextProvider);
  }

  /**
   * Skips the providers entirely, which lets callers pass dependencies they built by hand.
   */
  public static SupportChatViewModel newInstance(SupportApi supportApi,
      RealtimeClient realtimeClient, Context context) {
    return new SupportChatViewModel(supportApi, realtimeClient, context);
  }
}
