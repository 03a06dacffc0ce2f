/*
 * Builds SkinViewModel instances for Dagger from SkinApi, UserApi and InsuranceApi providers.
 * get() reads all three on each call and passes them in constructor order through newInstance, so
 * adding a constructor parameter means adding a provider field, a constructor argument and a
 * create() argument here.
 */
package com.lorronix.feature.skin;

import com.lorronix.core.network.api.InsuranceApi;
import com.lorronix.core.network.api.SkinApi;
import com.lorronix.core.network.api.UserApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SkinViewModel_Factory implements Factory<SkinViewModel> {
  private final Provider<SkinApi> skinApiProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<InsuranceApi> insuranceApiProvider;

  public SkinViewModel_Factory(Provider<SkinApi> skinApiProvider, Provider<UserApi> userApiProvider,
      Provider<InsuranceApi> insuranceApiProvider) {
    this.skinApiProvider = skinApiProvider;
    this.userApiProvider = userApiProvider;
    this.insuranceApiProvider = insuranceApiProvider;
  }

  @Override
  public SkinViewModel get() {
    // Each call yields a fresh view model; whether the three APIs are shared depends on the
    // providers' scopes.
    return newInstance(skinApiProvider.get(), userApiProvider.get(), insuranceApiProvider.get());
  }

  public static SkinViewModel_Factory create(Provider<SkinApi> skinApiProvider,
      Provider<UserApi> userApiProvider, Provider<InsuranceApi> insuranceApiProvider) {
    return new SkinViewModel_Factory(skinApiProvider, userApiProvider, insuranceApiProvider);
  }

  public static SkinViewModel newInstance(SkinApi skinApi, UserApi userApi,
      InsuranceApi insuranceApi) {
    return new SkinViewModel(skinApi, userApi, insuranceApi);
  }
}
