/*
 * Returns a new JsonProvider on every get, while create always hands back one shared factory
 * created lazily by the nested holder class.
 */
package com.lorronix.core.network;

import dagger.internal.Factory;

public final class JsonProvider_Factory implements Factory<JsonProvider> {
  @Override
  public JsonProvider get() {
    return newInstance();
  }

  public static JsonProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static JsonProvider newInstance() {
    return new JsonProvider();
  }

  private static final class InstanceHolder {
    private static final JsonProvider_Factory INSTANCE = new JsonProvider_Factory();
  }
}
