/*
 * Builds AppUpdateViewModel objects from two providers, one for an AppApkDownloader and one for an
 * AppUpdateCoordinator. get() resolves both and hands them to newInstance, which calls the
 * constructor. create() pairs the providers in a new factory and keeps no other state.
 */
package com.lorronix.feature.update;

import com.lorronix.core.update.AppApkDownloader;
import com.lorronix.core.update.AppUpdateCoordinator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppUpdateViewModel_Factory implements Factory<AppUpdateViewModel> {
  private final Provider<AppApkDownloader> apkDownloaderProvider;

  private final Provider<AppUpdateCoordinator> appUpdateCoordinatorProvider;

  public AppUpdateViewModel_Factory(Provider<AppApkDownloader> apkDownloaderProvider,
      Provider<AppUpdateCoordinator> appUpdateCoordinatorProvider) {
    this.apkDownloaderProvider = apkDownloaderProvider;
    this.appUpdateCoordinatorProvider = appUpdateCoordinatorProvider;
  }

  @Override
  public AppUpdateViewModel get() {
    // Both providers are queried on every call, downloader first and coordinator second, matching
    // the constructor's order, and a new view model results each time.
    return newInstance(apkDownloaderProvider.get(), appUpdateCoordinatorProvider.get());
  }

  public static AppUpdateViewModel_Factory create(Provider<AppApkDownloader> apkDownloaderProvider,
      Provider<AppUpdateCoordinator> appUpdateCoordinatorProvider) {
    return new AppUpdateViewModel_Factory(apkDownloaderProvider, appUpdateCoordinatorProvider);
  }

  /**
   * Builds the view model from dependencies already in hand, skipping provider lookup.
   */
  public static AppUpdateViewModel newInstance(AppApkDownloader apkDownloader,
      AppUpdateCoordinator appUpdateCoordinator) {
    return new AppUpdateViewModel(apkDownloader, appUpdateCoordinator);
  }
}
