/*
 * Supplies a new dependency-free AppUpdateCoordinator on every get call. Because the factory keeps
 * no state, create always returns the one instance held by the lazily loaded nested holder.
 */
package com.lorronix.core.update;

import dagger.internal.Factory;

public final class AppUpdateCoordinator_Factory implements Factory<AppUpdateCoordinator> {
  @Override
  public AppUpdateCoordinator get() {
    return newInstance();
  }

  public static AppUpdateCoordinator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppUpdateCoordinator newInstance() {
    return new AppUpdateCoordinator();
  }

  private static final class InstanceHolder {
    private static final AppUpdateCoordinator_Factory INSTANCE = new AppUpdateCoordinator_Factory();
  }
}
