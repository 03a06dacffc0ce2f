/*
 * Builds AboutViewModel instances from a single AppConfigApi provider. create() only wraps the
 * provider. get() resolves it and passes the result to newInstance, which calls the constructor,
 * so each get() yields a new view model.
 */
package com.lorronix.feature.profile;

import com.lorronix.core.network.api.AppConfigApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AboutViewModel_Factory implements Factory<AboutViewModel> {
  private final Provider<AppConfigApi> appConfigApiProvider;

  public AboutViewModel_Factory(Provider<AppConfigApi> appConfigApiProvider) {
    this.appConfigApiProvider = appConfigApiProvider;
  }

  @Override
  public AboutViewModel get() {
    return newInstance(appConfigApiProvider.get());
  }

  public static AboutViewModel_Factory create(Provider<AppConfigApi> appConfigApiProvider) {
    return new AboutViewModel_Factory(appConfigApiProvider);
  }

  public static AboutViewModel newInstance(AppConfigApi appConfigApi) {
    return new AboutViewModel(appConfigApi);
  }
}
