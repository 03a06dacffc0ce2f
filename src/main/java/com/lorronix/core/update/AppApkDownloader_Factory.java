/*
 * Builds an AppApkDownloader from an OkHttpClient and an Android Context, and pulls both from
 * their providers only when get is called.
 */
package com.lorronix.core.update;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppApkDownloader_Factory implements Factory<AppApkDownloader> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> contextProvider;

  public AppApkDownloader_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppApkDownloader get() {
    // Each call yields a new downloader. The HTTP client is resolved before the Context because
    // arguments are evaluated left to right.
    return newInstance(okHttpClientProvider.get(), contextProvider.get());
  }

  public static AppApkDownloader_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider) {
    return new AppApkDownloader_Factory(okHttpClientProvider, contextProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies and need no
   * providers.
   */
  public static AppApkDownloader newInstance(OkHttpClient okHttpClient, Context context) {
    return new AppApkDownloader(okHttpClient, context);
  }
}
